/*
 * Holds the text and type settings of the end-screen call button, defaulting to "Learn More" and
 * "learnMore".
 */
package tv.melsadex.adserver.adData.setting.components;

import android.text.TextUtils;

import shared.SettingField;

public class EndscreenCallButton {

    public static final String DEFAULT_CALLBUTTON_TEXT = "Learn More";

    public static final String DEFAULT_CALLBUTTON_TYPE = "learnMore";

    @SettingField(value = "text")
    public String mText = DEFAULT_CALLBUTTON_TEXT;

    @SettingField(value = "type")
    public String mType = DEFAULT_CALLBUTTON_TYPE;

    /**
     * Copies only the source's non-empty fields. For example, a source with text "" and type
     * "shopNow" keeps this text and takes "shopNow". A null source changes nothing.
     */
    public void copy(EndscreenCallButton endscreenCallButton) {
        if (endscreenCallButton == null) return;
        if (!TextUtils.isEmpty(endscreenCallButton.mText)) mText = endscreenCallButton.mText;
        if (!TextUtils.isEmpty(endscreenCallButton.mType)) mType = endscreenCallButton.mType;
    }

    @Override
    public String toString() {
        return "EndscreenCallButton{" +
                "mText='" + mText + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
