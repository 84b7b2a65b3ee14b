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

    fun setBackupTimestamp(backupTimestamp: Long) {
        preferences.putLong(KEY_BACKUP_TIMESTAMP, backupTimestamp)
    }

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

    /**
     * Where the next get communications request starts (the server's since); null before the
     * first sync.
     */
    var nextSince: String?
        get() = preferences.getString(KEY_NEXT_SINCE, null)
        set(value) = preferences.putString(KEY_NEXT_SINCE, value)

    /** How many times the startup sync has started. */
    val phaseTwoAttempts: Int
        get() = preferences.getInt(KEY_PHASE_TWO_ATTEMPTS, 0)

    /** Whether the startup sync has to run again (set when the database could not be restored). */
    val isStartupPending: Boolean
        get() = preferences.getBoolean(KEY_STARTUP_PENDING, false)

    /** Where the next page of the startup sync starts (the server's before); null on the first. */
    val nextBefore: String?
        get() = preferences.getString(KEY_NEXT_BEFORE, null)

    fun setNextBefore(nextBefore: String?) = preferences.putString(KEY_NEXT_BEFORE, nextBefore)

    fun getStartupItemCount(): Int = preferences.getInt(KEY_STARTUP_ITEM_COUNT, 0)

    fun setStartupItemCount(count: Int) = preferences.putInt(KEY_STARTUP_ITEM_COUNT, count)

    /** Ends the startup paging: its count and next page are cleared. */
    fun clearStartupPaging() {
        preferences.remove(KEY_STARTUP_ITEM_COUNT)
        preferences.remove(KEY_NEXT_BEFORE)
    }

    fun setStartupPending(startupPending: Boolean) = preferences.putBoolean(KEY_STARTUP_PENDING, startupPending)

    fun setPhaseTwoAttempts(phaseTwoAttempts: Int) = preferences.putInt(KEY_PHASE_TWO_ATTEMPTS, phaseTwoAttempts)

    /**
     * The time items are retrieved again from after a restore; the next sync starts there.
     */
    fun getRetrieveItemsSince(): Long = preferences.getLong(KEY_RETRIEVE_ITEMS_SINCE, 0L)

    fun setRetrieveItemsSince(retrieveItemsSince: Long) {
        preferences.putLong(KEY_RETRIEVE_ITEMS_SINCE, retrieveItemsSince)
        nextSince = if (retrieveItemsSince > 0) java.time.Instant.ofEpochMilli(retrieveItemsSince).toString() else null
    }

    private companion object {
        const val KEY_NEXT_SINCE = "next_since"
        const val KEY_PHASE_TWO_ATTEMPTS = "phase_two_attempts"
        const val KEY_STARTUP_PENDING = "startup_pending"
        const val KEY_NEXT_BEFORE = "next_before"
        const val KEY_STARTUP_ITEM_COUNT = "startup_item_count"
        const val KEY_RETRIEVE_ITEMS_SINCE = "retrieve_items_since"
        const val KEY_BACKUP_TIMESTAMP = "backup_timestamp"
        const val KEY_BACKED_UP_SINCE = "backed_up_since"
        const val KEY_INSTALL_TIMESTAMP = "install_timestamp"
    }
}
