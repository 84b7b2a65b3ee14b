package com.galvidex.common.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Base of the running application: the one instance, its name and version, and the start-up
 * hooks that subclasses fill (dependencies first, then services).
 */
public class PingerApplication extends Application {

    /**
     * The settings file the app keeps its user settings in (also bound as SettingsName).
     */
    public static final String SETTINGS_NAME = "com.galvidex.textfree.settings";
    /**
     * Saved by a successful log in or registration, removed by log out.
     */
    public static final String KEY_USER_ID = "user_id";

    protected static PingerApplication instance;

    public static PingerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initDependencies();
        initServices();
    }

    protected void initDependencies() {
    }

    protected void initServices() {
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? (int) info.getLongVersionCode() : 0;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public boolean isLoggedIn() {
        return getSharedPreferences(SETTINGS_NAME, MODE_PRIVATE).getString(KEY_USER_ID, null) != null;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
