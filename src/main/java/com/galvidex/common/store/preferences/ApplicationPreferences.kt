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

    private companion object {
        const val KEY_FORGOT_PASSWORD_ID = "forgot_password_id"
        const val KEY_NEW_LOGIN = "new_login"
    }
}
