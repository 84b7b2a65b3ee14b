package com.galvidex.utilities.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Opens the device's e-mail app to write a new message.
 */
class NativeEmailNavigator @Inject constructor() {

    fun openFeedbackEmail(activity: Activity) = openNativeEmail(activity)

    fun openNativeEmail(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        } catch (e: ActivityNotFoundException) {
            // No e-mail app: nothing to open.
        }
    }
}
