package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sync state of the messaging data, kept in the main settings.
 */
@Singleton
class CommunicationPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * Where the next BSM sync starts; null starts it from the beginning.
     */
    fun setBsmSyncMarker(marker: String?) {
        preferences.putString(KEY_BSM_SYNC_MARKER, marker)
    }

    /**
     * Marks that the BSM database was wiped and must be filled again.
     */
    fun setBsmDatabaseReset(reset: Boolean) {
        preferences.putBoolean(KEY_BSM_DATABASE_RESET, reset)
    }

    /** Where the next BSM fetch starts (the BSM sync marker); null while nothing was fetched. */
    fun getBsmSince(): String? = preferences.getString(KEY_BSM_SYNC_MARKER, null)

    fun setBsmSince(since: String?) = setBsmSyncMarker(since)

    fun isFirstBsmFetch(): Boolean = getBsmSince() == null

    /** Cleared once the BSM database was filled again. */
    fun setBsmRefreshNeeded(needed: Boolean) = setBsmDatabaseReset(needed)

    private companion object {
        const val KEY_BSM_SYNC_MARKER = "bsm_sync_marker"
        const val KEY_BSM_DATABASE_RESET = "bsm_database_reset"
    }
}
