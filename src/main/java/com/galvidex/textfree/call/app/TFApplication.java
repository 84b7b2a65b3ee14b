package com.galvidex.textfree.call.app;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.galvidex.common.app.PingerApplication;

/**
 * The app's Application: counts started activities to tell foreground from background.
 */
public class TFApplication extends PingerApplication {

    private int startedActivities;
    private boolean initializing;

    public static TFApplication getInstance() {
        return (TFApplication) instance;
    }

    /** The older screens' name of [getInstance]. */
    public static TFApplication getApplication() {
        return getInstance();
    }

    /** The build number: the version code, as text. */
    public String getBuildNumber() {
        return String.valueOf(getVersionCode());
    }

    @Override
    public void onCreate() {
        initializing = true;
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        super.onCreate();
        initializing = false;
    }

    /**
     * Sets up the app's own components at start, before the saved user is restored; this build
     * has none beyond those of the application scope.
     */
    public void initComponents() {
    }

    /** Puts [text] on the clipboard. */
    public void copyToClipboard(String text) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Runs the set-up a previous start left pending; this build leaves none beyond the SDK set-up
     * the start posts itself.
     */
    public void runPendingSetup() {
    }

    public boolean isInitializing() {
        return initializing;
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public boolean isInBackground() {
        return !isInForeground();
    }

    private class ForegroundCounter implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityStarted(Activity activity) { startedActivities++; }
        @Override public void onActivityStopped(Activity activity) { startedActivities--; }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
