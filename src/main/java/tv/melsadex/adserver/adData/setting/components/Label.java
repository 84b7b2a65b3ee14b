/*
 * Holds ad label settings, a visibility flag and text, defaulting to shown and "Advertising".
 */
package tv.melsadex.adserver.adData.setting.components;

import shared.SettingField;

public class Label {

    @SettingField(value = "display")
    private Boolean mDisplay = true;

    @SettingField(value = "text")
    private String mText = ADVERTISING_DEFAULT;

    public static final String ADVERTISING_DEFAULT = "Advertising";

    public Label() {
        // Empty constructor
    }

    /**
     * A null argument keeps its default, so new Label(null, "Ad") is visible with text "Ad".
     */
    public Label(Boolean display, String text) {
        if (display != null) mDisplay = display;
        if (text != null) mText = text;
    }

    public String getText() {
        return mText;
    }

    public boolean isDisplay() {
        // The unboxing cannot meet null, since the constructor skips nulls and the setter takes a
        // primitive.
        return mDisplay;
    }

    public void setDisplay(boolean display) {
        mDisplay = display;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return "Label{" + "mDisplay=" + mDisplay + "mText=" + mText + "}";
    }
}
