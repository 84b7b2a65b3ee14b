package com.galvidex.textfree.call.gcm

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's side of push registration; it notes the screen the user is on for the push reports.
 */
@Singleton
class FCMManager @Inject constructor() {

    var screenName: String? = null
        private set

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }
}
