/*
 * Holds sound button settings: visibility, countdown and type, defaulting to shown, 0 and
 * TYPE_MUTE. Each field is tagged with a setting key.
 */
package tv.melsadex.adserver.adData.setting.components;

import shared.SettingField;

public class SoundButton {

    @SettingField(value = "display")
    private Boolean mDisplay = true;

    @SettingField(value = "countdown")
    private Integer mCountdown = 0;

    @SettingField(value = "type")
    private String mType = TYPE_MUTE;

    public static final String TYPE_MUTE = "mute";

    /**
     * Its stored string is "equalizer", so compare against this constant rather than its name.
     */
    public static final String TYPE_VUMETER = "equalizer";

    public SoundButton() {
        // Empty constructor
    }

    /**
     * A null argument keeps its default. For example, (false, null, null) gives a hidden button
     * with countdown 0 and type "mute".
     */
    public SoundButton(Boolean display, Integer countdown, String type) {
        if (display != null) mDisplay = display;
        if (countdown != null) mCountdown = countdown;
        if (type != null) mType = type;
    }

    public int getCountdown() {
        // The unboxing is safe because mCountdown never holds null: the constructor skips nulls
        // and the setter takes an int.
        return mCountdown;
    }

    public String getType() {
        return mType;
    }

    public boolean isDisplay() {
        // Never null, for the same reason: nulls are skipped and setDisplay takes a primitive.
        return mDisplay;
    }

    public void setCountdown(int countdwon) {
        mCountdown = countdwon;
    }

    public void setDisplay(boolean display) {
        mDisplay = display;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "SoundButton{" + "mDisplay=" + mDisplay + "mCountdwon=" + mCountdown + "mType=" + mType + "}";
    }
}
