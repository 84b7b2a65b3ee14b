/*
 * Holds end-screen settings: the replay and call buttons, an auto-close flag, a countdown and a
 * layout type, each tagged with a setting key and given a default. This object keeps its nested
 * button instances. The constructor may store the caller's instances, but the setters only merge
 * non-empty values into the current ones through copy, so a setter never swaps the reference.
 */
package tv.melsadex.adserver.adData.setting.components;

import shared.SettingField;

public class EndScreen {

    @SettingField(value = "replayButton")
    private EndscreenReplayButton mReplayButton = new EndscreenReplayButton();

    @SettingField(value = "callButton")
    private EndscreenCallButton mCallButton = new EndscreenCallButton();

    @SettingField(value = "autoClose")
    private Boolean mAutoclose = true;

    @SettingField(value = "countdown")
    private int mCountdown = 6;

    @SettingField(value = "type")
    private String mType = TYPE_SIMPLE;

    public static final String TYPE_SIMPLE = "simple";

    public static final String CALL_TYPE_DOWNLOAD = "download";

    public static final String CALL_TYPE_WATCH_MORE = "watchMore";

    /**
     * Equals EndscreenCallButton's default type, "learnMore".
     */
    public static final String CALL_TYPE_LEARN_MORE = "learnMore";

    public static final String CALL_TYPE_BOOK_NOW = "bookNow";

    public static final String CALL_TYPE_SUBSCRIBE = "subscribe";

    public static final String CALL_TYPE_SHOP_NOW = "shopNow";

    public static final String CALL_TYPE_CONTACT_US = "contactUs";

    public EndScreen() {
        // Empty constructor
    }

    /**
     * A null argument keeps that field's default. For example, (null, null, false, null, null)
     * gives default buttons, no auto-close, countdown 6 and type "simple".
     */
    public EndScreen(
            EndscreenReplayButton replayButton,
            EndscreenCallButton callButton,
            Boolean autoClose,
            Integer countdown,
            String type) {
        // Buttons passed in are stored by reference, so later changes to the caller's object show
        // through here.
        if (replayButton != null) mReplayButton = replayButton;
        if (callButton != null) mCallButton = callButton;
        if (autoClose != null) mAutoclose = autoClose;
        if (countdown != null) mCountdown = countdown;
        if (type != null) mType = type;
    }

    /**
     * Can be null after setAutoclose(null), since that setter takes a boxed value.
     */
    public Boolean getAutoclose() {
        return mAutoclose;
    }

    public EndscreenCallButton getCallButton() {
        return mCallButton;
    }

    public int getCountdown() {
        return mCountdown;
    }

    public EndscreenReplayButton getReplayButton() {
        return mReplayButton;
    }

    public String getType() {
        return mType;
    }

    public void setAutoclose(Boolean autoclose) {
        mAutoclose = autoclose;
    }

    public void setCallButton(EndscreenCallButton callButton) {
        // Merges rather than replaces: a null argument is ignored, and empty text or type leaves
        // the current value.
        mCallButton.copy(callButton);
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setReplayButton(EndscreenReplayButton replayButton) {
        // Same merge rule: a null button or empty text keeps the current replay text.
        mReplayButton.copy(replayButton);
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "EndScreen{" + "mReplayButton" + "=" + mReplayButton
                + " mCallButton=" + mCallButton + " mAutoclose=" + mAutoclose
                + " mCountdown=" + mCountdown + " mType=" + mType + "}";
    }
}
