package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * What onboarding logging keeps across log outs: how the user logged in.
 */
class PersistentOnboardingLoggingPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {

    fun setLoginMethod(loginMethod: String) {
        preferences.putString(KEY_LOGIN_METHOD, loginMethod)
    }

    private companion object {
        const val KEY_LOGIN_METHOD = "login_method"
    }
}
