/*
 * Reads one flag, whether SLA logging is on, from the wrapper bound under the persistent settings
 * name.
 */
package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Which optional logs are switched on (the persistent settings file).
 */
@Singleton
class PersistentLoggingPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * False when the key holds no value, so SLA logging stays off until true is stored under it.
     */
    fun isSlaLoggingEnabled(): Boolean = preferences.getBoolean(KEY_SLA_LOGGING_ENABLED, false)

    private companion object {
        const val KEY_SLA_LOGGING_ENABLED = "sla_logging_enabled"
    }
}
