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

    private companion object {
        const val KEY_FORGOT_PASSWORD_ID = "forgot_password_id"
    }
}
