package com.galvidex.utilities.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import javax.inject.Inject

/**
 * Directs the user to the system settings of this app, where its permissions are given.
 */
class NativeSettingsNavigator @Inject constructor(private val context: Context) {

    fun openAppSettings() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun openSettings() = openAppSettings()
}
