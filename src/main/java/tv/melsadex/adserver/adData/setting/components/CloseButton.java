/*
 * Holds close-button settings, a visibility flag and a nullable countdown, each tagged with a
 * setting key.
 */
package tv.melsadex.adserver.adData.setting.components;

import shared.SettingField;

public class CloseButton {

    @SettingField(value = "display")
    protected boolean mDisplay = true;

    @SettingField(value = "countdown")
    private Integer mCountdown = null;

    public CloseButton() {
        super();
        // Only this constructor turns the null initializer into 0.
        mCountdown = 0;
    }

    public CloseButton(Boolean display, Integer countdown) {
        if (display == null) display = mDisplay;
        // Here the fallback is the initializer's null, so a null countdown stays null, unlike the
        // no-arg constructor's 0.
        if (countdown == null) countdown = mCountdown;

        this.mDisplay = display;
        this.mCountdown = countdown;
    }

    /**
     * May return null when built through the other constructor or the setter.
     */
    public Integer getCountdown() {
        return mCountdown;
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    public void setCountdown(Integer countown) {
        mCountdown = countown;
    }

    public void setDisplay(boolean display) {
        mDisplay = display;
    }

    @Override
    public String toString() {
        // A null countdown is printed as 0.
        return "CloseButton{" + "mDisplay=" + mDisplay +
                "mCountdown=" + (mCountdown == null ? "0" : mCountdown) +
                '}';
    }
}
