package com.galvidex.textfree.call.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Opens the store's pages: the user's subscriptions there.
 */
class PlayStoreNavigator @Inject constructor() {

    fun openSubscriptions(activity: Activity) {
        val subscriptions = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.packageName)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, subscriptions))
        } catch (e: ActivityNotFoundException) {
            // No browser or store app to open it.
        }
    }
}
