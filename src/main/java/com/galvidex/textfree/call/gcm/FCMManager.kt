package com.galvidex.textfree.call.gcm

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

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

    /**
     * Asks for this device's push registration, giving the reason. Push delivery is a stand-in in
     * this build (no push service), so the request is only logged.
     */
    fun register(reason: String) {
        Timber.i("FCM registration requested: %s", reason)
    }
}
