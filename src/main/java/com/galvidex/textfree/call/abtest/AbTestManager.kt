package com.galvidex.textfree.call.abtest

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * Keeps what A/B tests are decided on: here, that the user has logged in on this install.
 */
class AbTestManager @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {
    fun onLoginSuccess() {
        preferences.putBoolean(KEY_HAS_LOGGED_IN, true)
    }

    private companion object {
        const val KEY_HAS_LOGGED_IN = "ab_test_has_logged_in"
    }
}
