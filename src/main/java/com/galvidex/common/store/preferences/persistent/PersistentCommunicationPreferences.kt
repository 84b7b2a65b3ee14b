package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Messaging values that outlive a logout: when the main database was last backed up.
 */
@Singleton
class PersistentCommunicationPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * The sync time the data being backed up reaches; 0 when none was stored.
     */
    fun getBackupTimestamp(): Long = preferences.getLong(KEY_BACKUP_TIMESTAMP, 0L)

    /**
     * The sync time the last successful backup reached; 0 before the first backup.
     */
    fun getBackedUpSince(): Long = preferences.getLong(KEY_BACKED_UP_SINCE, 0L)

    fun setBackedUpSince(backedUpSince: Long) {
        preferences.putLong(KEY_BACKED_UP_SINCE, backedUpSince)
    }

    /**
     * When the app was first started on this install; 0 before it is saved.
     */
    fun getInstallTimestamp(): Long = preferences.getLong(KEY_INSTALL_TIMESTAMP, 0L)

    fun saveInstallTimestamp() {
        preferences.putLong(KEY_INSTALL_TIMESTAMP, System.currentTimeMillis())
    }

    private companion object {
        const val KEY_BACKUP_TIMESTAMP = "backup_timestamp"
        const val KEY_BACKED_UP_SINCE = "backed_up_since"
        const val KEY_INSTALL_TIMESTAMP = "install_timestamp"
    }
}
