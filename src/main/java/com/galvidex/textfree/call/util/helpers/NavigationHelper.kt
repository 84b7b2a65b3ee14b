package com.galvidex.textfree.call.util.helpers

import android.app.Activity
import android.content.Intent
import javax.inject.Inject

/**
 * Starts the app's screens from an activity.
 */
open class NavigationHelper @Inject constructor() {

    open fun navigate(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    open fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
