/*
 * Persists and returns the chosen option for the onboarding optimization test through the
 * persistent settings preferences wrapper.
 */
package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.store.PersistentSettingsName
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state; it groups the nested preferences class.
 */
class PersistentAbTestingPreferences {

    @Singleton
    class OnboardingOptimization @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {
        private val optionKey = "PersistentABTesting: onboarding_optimization_reinforce_quality"

        /**
         * Returns null until setOption has stored a value under this key.
         */
        fun getOption(): String? {
            return preferences.getString(
                optionKey,
                null
            )
        }

        fun setOption(option: String) {
            preferences.putString(
                optionKey,
                option
            )
        }
    }

}
