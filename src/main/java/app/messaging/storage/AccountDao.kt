package app.messaging.storage

import messages.Account
import kotlinx.coroutines.flow.StateFlow

/**
 * Only observeUnreadCount is non-suspending. As a StateFlow it gives a current total that can be
 * read at once, plus later changes. The update functions take and return a nullable Account, yet
 * updateAccount itself returns a non-null Account.
 */
interface AccountDao {

    /**
     * Returns a StateFlow of the total number of unread messages across all accounts.
     */
    fun observeUnreadCount(): StateFlow<Int>

    /**
     * Updates the unread count for a specific account.
     */
    suspend fun updateUnreadCount(accountId: String, unreadCount: Int)

    /**
     * Gets the account with the given ID, if it exists.
     */
    suspend fun getAccount(accountId: String): Account?

    /**
     * Get all the accounts stored in the database.
     */
    suspend fun getAllAccounts(): List<Account>

    /**
     * Gets the current selected account.
     */
    suspend fun getCurrentAccount(): Account?

    /**
     * Deletes an account from the database.
     * @param accountId ID of account to be deleted.
     */
    suspend fun deleteAccount(accountId: String)

    /**
     * Deletes multiple accounts from the database.
     * @param accountIds IDs of accounts to be deleted.
     */
    suspend fun deleteAccounts(accountIds: List<String>)

    /**
     * Clears all accounts from the database.
     */
    suspend fun clearAccounts()

    /**
     * Gets the current account and then calls [updateFun] with that account.
     */
    suspend fun updateCurrentAccount(updateFun: (Account?) -> Account?)

    /**
     * Gets account with [accountId] and then calls [updateFun] with that account.
     */
    suspend fun updateAccount(
        accountId: String,
        updateFun: (Account?) -> Account?
    ): Account
}
