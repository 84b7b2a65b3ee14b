/*
 * Declares per-account notification settings storage. Reads and updates work on settings rows by
 * account id; removal works on one, many or all accounts.
 */
package account

import com.galvidex.common.db.main.entities.AccountNotificationSettingsRow as AccountNotificationSettings

interface AccountRepository {

    suspend fun getAccountSettings(accountId: String): AccountNotificationSettings
    suspend fun updateAccountSettings(accountNotificationSettings: AccountNotificationSettings)
    suspend fun removeAccount(accountId: String)
    suspend fun clearAllAccounts()
    suspend fun getCurrentAccountSettings(): AccountNotificationSettings
    suspend fun removeAccounts(accountIds: List<String>)
}
