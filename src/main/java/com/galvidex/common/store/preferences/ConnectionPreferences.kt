/*
 * Keeps two Wi-Fi mapping values in the SettingsName preferences: a flag that defaults to false,
 * and a deadline timestamp in epoch milliseconds.
 */
package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun isWifiMappingOngoing(): Boolean =
        preferences.getBoolean(KEY_IS_WIFI_MAPPING_ONGOING, false)

    fun setWifiMappingOngoing(isWifiMappingOngoing: Boolean) {
        preferences.putBoolean(KEY_IS_WIFI_MAPPING_ONGOING, isWifiMappingOngoing)
    }

    /**
     * Returns 0 when no delay was ever set, which is earlier than any current clock reading.
     */
    fun getWifiMappingDelayTimestamp(): Long {
        return preferences.getLong(KEY_WIFI_MAPPING_DELAY_TIMESTAMP, 0L)
    }

    /**
     * Stores an absolute deadline rather than the delay itself, so 5 minutes becomes now + 5 ×
     * 60000 = now + 300000 ms. The Long literal keeps the product from overflowing Int.
     */
    fun setWifiMappingDelay(delayInMinutes: Int) {
        preferences.putLong(
            KEY_WIFI_MAPPING_DELAY_TIMESTAMP,
            System.currentTimeMillis() + (delayInMinutes * 60_000L)
        )
    }

    private companion object {
        const val KEY_IS_WIFI_MAPPING_ONGOING = "is_wifi_mapping_ongoing"
        const val KEY_WIFI_MAPPING_DELAY_TIMESTAMP = "wifi_mapping_delay_plus_timestamp"
    }
}
