package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * Application state of the logged-in (or logging-in) user.
 */
class ApplicationPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    /** The id a password reset was asked for. */
    fun setForgotPasswordId(forgotPasswordId: String?) {
        preferences.putString(KEY_FORGOT_PASSWORD_ID, forgotPasswordId)
    }

    /** A login the user changed to, not yet the one they are logged in with. */
    fun getNewLogin(): String? = preferences.getString(KEY_NEW_LOGIN, null)

    /** Set when a set-up is left for the next start; that start runs it once and clears this. */
    fun isPendingSetup(): Boolean = preferences.getBoolean(KEY_PENDING_SETUP, false)

    fun setPendingSetup(pendingSetup: Boolean) {
        preferences.putBoolean(KEY_PENDING_SETUP, pendingSetup)
    }

    /** The client id of the info bar the app last showed. */
    fun getInfoBarClientId(): String? = preferences.getString(KEY_INFO_BAR_CLIENT_ID, null)

    fun clearInfoBarClientId() {
        preferences.remove(KEY_INFO_BAR_CLIENT_ID)
    }

    private companion object {
        const val KEY_FORGOT_PASSWORD_ID = "forgot_password_id"
        const val KEY_NEW_LOGIN = "new_login"
        const val KEY_PENDING_SETUP = "pending_setup"
        const val KEY_INFO_BAR_CLIENT_ID = "info_bar_client_id"
    }
}
