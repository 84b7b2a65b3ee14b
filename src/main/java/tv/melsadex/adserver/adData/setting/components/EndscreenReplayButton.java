/*
 * Holds the replay button's label, which defaults to "Replay".
 */
package tv.melsadex.adserver.adData.setting.components;

import android.text.TextUtils;

import shared.SettingField;

public class EndscreenReplayButton {

    public static final String DEFAULT_REPLAY_TEXT = "Replay";

    @SettingField(value = "text")
    public String mText = DEFAULT_REPLAY_TEXT;

    /**
     * Takes the source's text only when it is neither null nor empty, so a null source or a blank
     * label leaves the current text.
     */
    public void copy(EndscreenReplayButton endscreenReplayButton) {
        if (endscreenReplayButton == null) return;
        if (!TextUtils.isEmpty(endscreenReplayButton.mText)) mText = endscreenReplayButton.mText;
    }

    @Override
    public String toString() {
        return "EndscreenReplayButton{" +
                "mText='" + mText + '\'' +
                '}';
    }
}
