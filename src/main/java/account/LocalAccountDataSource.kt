/*
 * Mirrors the comma-joined account ids of the settings file in a state flow. Every read goes back
 * to the file through current(), which also pushes what it read into the flow, so observers see
 * ids written elsewhere once any method here is next called. Every write goes through store(),
 * which writes the file first and then the flow.
 */
package account

import com.galvidex.base.util.LoadResult
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import entity.Account
import entity.BlockStatusInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * The logged-in user's accounts: the account ids that the log in keeps in the settings file
 * ("account_ids"); the first one is the current account. No block status is kept here.
 */
@Singleton
class LocalAccountDataSource @Inject constructor(
    @SettingsName private val settings: SharedPreferencesWrapper
) : AccountDataSource {

    private val accounts = MutableStateFlow(read())

    /**
     * Splits on commas and drops empty pieces, so a missing value gives no accounts and "a,,b"
     * gives a and b.
     */
    private fun read(): List<Account> =
        settings.getString(KEY_ACCOUNT_IDS, null)?.split(',')?.filter { it.isNotEmpty() }?.map(::Account).orEmpty()

    /** Reads the file again, as the log in writes it directly. */
    private fun current(): List<Account> = read().also { accounts.value = it }

    /**
     * Re-reads the file before handing out the flow, so its value is fresh at that moment.
     */
    override fun getAccountsFlow(): Flow<List<Account>> = accounts.also { current() }

    override suspend fun getAllAccounts(): List<Account> = current()

    override suspend fun getAccounts(): List<Account> = current()

    override fun getCurrentAccountFlow(): Flow<Account> = getAccountsFlow().filter { it.isNotEmpty() }.map { it.first() }

    /**
     * Throws NoSuchElementException when no ids are stored; the flow form above filters out empty
     * lists instead.
     */
    override fun getCurrentAccount(): Account = current().first()

    override suspend fun getAccount(accountId: String): Account = current().first { it.accountId == accountId }

    override suspend fun getBlockStatusInfo(accountId: String?): LoadResult<BlockStatusInfo> =
        LoadResult.Failure(IllegalStateException("No block status is kept for account $accountId"))

    /**
     * Drops the stored accounts being saved and appends the saved ones: with a,b,c stored, saving
     * b,d stores a,c,b,d.
     */
    override suspend fun saveAccounts(accounts: List<Account>) =
        store(current().filter { old -> accounts.none { it.accountId == old.accountId } } + accounts)

    override suspend fun removeAccount(accountId: String) = removeAccounts(listOf(accountId))

    override suspend fun removeAccounts(accountIds: List<String>) = store(current().filter { it.accountId !in accountIds })

    override suspend fun clearAccounts() = store(emptyList())

    private fun store(list: List<Account>) {
        settings.putString(KEY_ACCOUNT_IDS, list.joinToString(",") { it.accountId })
        accounts.value = list
    }

    private companion object {
        const val KEY_ACCOUNT_IDS = "account_ids"
    }
}
