package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Where the rate-us prompt stands (kept across log outs): 0 not due, 1 due, 2 shown, 3 rated with five
 * stars. The inbox shows the prompt while it is due.
 */
@Singleton
class PersistentRateUsPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {

    fun shouldShowRateUs(): Boolean = preferences.getInt(KEY_RATE_US_STATE, 0) == 1

    fun updateRateUsState(state: Int) {
        preferences.putInt(KEY_RATE_US_STATE, state)
    }

    private companion object {
        const val KEY_RATE_US_STATE = "PersistentRateUs: rate_us_state"
    }
}
