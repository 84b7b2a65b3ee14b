package com.galvidex.textfree.call.util

import com.galvidex.analytics.Analytics
import com.galvidex.analytics.firebase.provider.Firebase
import javax.inject.Inject

/**
 * Logs the app's events into Firebase analytics.
 */
class FirebaseAnalyticsEventsLogger @Inject constructor(private val analytics: Analytics) {

    /** The reasons (their event names, joined by commas) the user gave for closing the account. */
    fun logCloseAccountReasons(reasons: String) {
        analytics.event("close_account_reasons").into(Firebase).param("reasons", reasons).log()
    }

    fun logLogin(success: Boolean, isEmail: Boolean) {
        analytics.event(if (success) "login" else "login_failed").into(Firebase)
            .param("method", if (isEmail) "email" else "phone")
            .log()
    }
}
