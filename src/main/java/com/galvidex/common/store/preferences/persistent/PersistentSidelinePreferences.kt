/*
 * Groups injectable singletons that read and write values through the persistent settings wrapper.
 * The streamlined registration flag is the only value written, and the carrier number is the only
 * value read; the other classes hold the wrapper but expose nothing.
 */
package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.store.PersistentSettingsName
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Acts as a namespace; the nested classes are created through injection, not through this class.
 */
class PersistentSidelinePreferences {

    @Singleton
    class SidelineSupportPreferences @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {

        companion object
    }

    @Singleton
    class SidelineAbTestingPreferences @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {

        /**
         * Overwrites any earlier value stored under the same literal key.
         */
        fun setStreamlinedRegistrationStarted(started: Boolean) {
            preferences.putBoolean(
                "PersistentAbTestingstarted_registration_on_streamlined",
                started
            )
        }

        companion object
    }

    @Singleton
    class SidelineApplicationPreferences @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {

        /**
         * Returns null when no carrier number has been stored; none of these classes writes it.
         */
        fun getCarrierNumber(): String? {
            return preferences.getString(
                CARRIER_NUMBER_KEY,
                null
            )
        }

        companion object {
            private const val CARRIER_NUMBER_KEY = "carrier_number"
        }
    }


    @Singleton
    class SidelineContactPreferences @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {

        companion object

    }

    @Singleton
    class SidelineEnterpriseTemporaryInfoPreferences @Inject constructor(
        @PersistentSettingsName private val preferences: SharedPreferencesWrapper
    ) {

        companion object

    }

}
