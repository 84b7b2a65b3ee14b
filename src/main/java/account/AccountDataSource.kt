/*
 * Declares the account store: reactive flows and suspend calls for reading, saving and removing
 * accounts, plus a block-status lookup. Flow variants emit updates over time; suspend variants
 * return one snapshot.
 */
package account

import com.galvidex.base.util.LoadResult
import entity.Account
import entity.BlockStatusInfo
import kotlinx.coroutines.flow.Flow

interface AccountDataSource {
    fun getAccountsFlow(): Flow<List<Account>>
    suspend fun getAllAccounts() : List<Account>
    suspend fun getAccounts(): List<Account>
    fun getCurrentAccountFlow(): Flow<Account>
    fun getCurrentAccount(): Account
    suspend fun getAccount(accountId: String): Account
    /**
     * accountId defaults to null, so callers may omit it.
     */
    suspend fun getBlockStatusInfo(accountId: String? = null): LoadResult<BlockStatusInfo>
    suspend fun saveAccounts(accounts: List<Account>)
    suspend fun removeAccount(accountId: String)
    suspend fun removeAccounts(accountIds: List<String>)
    suspend fun clearAccounts()
}
