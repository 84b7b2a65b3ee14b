/*
 * Launches the device's main Settings screen from the given activity through the
 * Settings.ACTION_SETTINGS action.
 */
package com.galvidex.textfree.call.util.navigation

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import javax.inject.Inject

/**
 * Opens the device's settings.
 */
class NativeSettingsStarter @Inject constructor() {
    fun openSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
