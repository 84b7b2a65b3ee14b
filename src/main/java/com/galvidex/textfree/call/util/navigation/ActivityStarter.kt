package com.galvidex.textfree.call.util.navigation

import android.app.Activity
import android.app.Application
import android.content.Intent
import welcome.WelcomeIntentFactory

/**
 * Starts and finishes the app's screens for the screens that hand it their activity.
 */
class ActivityStarter(private val application: Application, private val welcomeIntentFactory: WelcomeIntentFactory) {

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    fun finishActivity(activity: Activity) {
        activity.finish()
    }
}
