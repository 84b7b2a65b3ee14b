/*
 * Holds settings for a call-to-action button: whether it shows, a countdown and its label. Each
 * field is tagged with a setting key and starts at a default: shown, 3 and "Learn More".
 */
package tv.melsadex.adserver.adData.setting.components;

import shared.SettingField;

public class CallToActionButton {

    @SettingField(value = "display")
    protected boolean mDisplay = true;

    @SettingField(value = "countdown")
    private int mCountdown = 3;

    @SettingField(value = "text")
    private String mText = CALL_TO_ACTION_DEFAULT;

    public static final String CALL_TO_ACTION_DEFAULT = "Learn More";

    public CallToActionButton() {
        // Empty constructor
    }

    /**
     * A null argument keeps that field's initializer default, because initializers run before this
     * body. For example, (null, 5, null) gives display true, countdown 5 and text "Learn More".
     */
    public CallToActionButton(Boolean display, Integer countdown, String text) {
        if (display == null) display = mDisplay;
        if (countdown == null) countdown = mCountdown;
        if (text == null) text = mText;

        this.mDisplay = display;
        // Unboxing is safe here because each null was replaced above.
        this.mCountdown = countdown;
        this.mText = text;
    }

    public int getCountdown() {
        return mCountdown;
    }

    public String getText() {
        return mText;
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return "CallToActionButton{" + "mDisplay=" + mDisplay + "mCountdown=" + mCountdown + "mText=" + mText + "}";
    }
}
