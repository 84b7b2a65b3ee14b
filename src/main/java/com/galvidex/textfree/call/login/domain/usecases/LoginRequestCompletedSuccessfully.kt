package com.galvidex.textfree.call.login.domain.usecases

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.textfree.call.net.requests.phone.GetNumber
import com.galvidex.textfree.call.subscriptions.domain.usecases.FetchSubscriptions
import javax.inject.Inject

/**
 * Keeps the account of a successful log in: the user id that makes the app count as logged in
 * ([PingerApplication.isLoggedIn]), and what the server said about the account; then asks for the user's number
 * (request 2096), whose answer completes the log in on the screen, and fetches the account's subscriptions.
 */
class LoginRequestCompletedSuccessfully @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper,
    private val fetchSubscriptions: FetchSubscriptions
) {

    operator fun invoke(
        userId: String,
        accountIds: List<String>,
        pin: String?,
        hasTemporaryPassword: Boolean,
        reportErrors: Boolean,
        reportPerf: Boolean,
        uploadLogFile: Boolean,
        username: String?,
    ) {
        preferences.putString(KEY_ACCOUNT_IDS, accountIds.joinToString(","))
        preferences.putString(KEY_PIN, pin)
        preferences.putString(KEY_USERNAME, username)
        preferences.putBoolean(KEY_HAS_TEMPORARY_PASSWORD, hasTemporaryPassword)
        preferences.putBoolean(KEY_REPORT_ERRORS, reportErrors)
        preferences.putBoolean(KEY_REPORT_PERF, reportPerf)
        preferences.putBoolean(KEY_UPLOAD_LOG_FILE, uploadLogFile)
        // Written last: from here on the app counts the user as logged in.
        preferences.putString(PingerApplication.KEY_USER_ID, userId)
        GetNumber().send()
        fetchSubscriptions.execute()
    }

    private companion object {
        const val KEY_ACCOUNT_IDS = "account_ids"
        const val KEY_PIN = "pin"
        const val KEY_USERNAME = "username"
        const val KEY_HAS_TEMPORARY_PASSWORD = "has_temporary_password"
        const val KEY_REPORT_ERRORS = "report_errors"
        const val KEY_REPORT_PERF = "report_perf"
        const val KEY_UPLOAD_LOG_FILE = "upload_log_file"
    }
}
