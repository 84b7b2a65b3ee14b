/*
 * Reads and writes account_notification_settings rows with plain SQL through the main database's
 * open helper, one row per account id, with each flag in an integer column. The current account's
 * settings take their id from the account data source and then go through the same query.
 */
package account

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.entities.AccountNotificationSettingsRow as AccountNotificationSettings
import javax.inject.Inject

/**
 * The accounts' notification settings, kept in the main database's account_notification_settings;
 * the current account is the account data source's.
 */
class LocalAccountRepository @Inject constructor(
    private val mainDatabase: MainDatabase,
    private val accountDataSource: AccountDataSource,
) : AccountRepository {

    /**
     * A getter, so the writable database is asked for on each use rather than held.
     */
    private val db get() = mainDatabase.openHelper.writableDatabase

    override suspend fun getAccountSettings(accountId: String): AccountNotificationSettings =
        db.query("SELECT * FROM account_notification_settings WHERE accountId = ?", arrayOf<Any?>(accountId)).use {
            // An id with no row throws rather than giving default settings.
            if (!it.moveToFirst()) throw NoSuchElementException("No notification settings for account $accountId")
            // Each flag is true when its stored integer is nonzero.
            AccountNotificationSettings(
                accountId,
                it.getInt(it.getColumnIndexOrThrow("notifications_enabled")) != 0,
                it.getInt(it.getColumnIndexOrThrow("notifications_message_preview_enabled")) != 0,
                it.getInt(it.getColumnIndexOrThrow("email_notifications_enabled")) != 0,
                it.getInt(it.getColumnIndexOrThrow("content_preferences_enabled")) != 0,
            )
        }

    override suspend fun updateAccountSettings(accountNotificationSettings: AccountNotificationSettings) {
        val values = ContentValues().apply {
            put("accountId", accountNotificationSettings.accountId)
            put("notifications_enabled", accountNotificationSettings.notificationsEnabled)
            put("notifications_message_preview_enabled", accountNotificationSettings.notificationsMessagePreviewEnabled)
            put("email_notifications_enabled", accountNotificationSettings.emailNotificationsEnabled)
            put("content_preferences_enabled", accountNotificationSettings.contentPreferencesEnabled)
        }
        // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique key replaces
        // it, so saving again overwrites.
        db.insert("account_notification_settings", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun removeAccount(accountId: String) {
        db.delete("account_notification_settings", "accountId = ?", arrayOf<Any?>(accountId))
    }

    override suspend fun clearAllAccounts() {
        // A null where clause deletes every row.
        db.delete("account_notification_settings", null, null)
    }

    /**
     * Throws when no account is stored, from the data source's first().
     */
    override suspend fun getCurrentAccountSettings(): AccountNotificationSettings =
        getAccountSettings(accountDataSource.getCurrentAccount().accountId)

    /**
     * One delete per id, each run on its own.
     */
    override suspend fun removeAccounts(accountIds: List<String>) = accountIds.forEach { removeAccount(it) }
}
