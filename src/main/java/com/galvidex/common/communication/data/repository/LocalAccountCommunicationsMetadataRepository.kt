package com.galvidex.common.communication.data.repository

import account.AccountDataSource
import app.messaging.storage.AccountDao
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.db.main.daos.AccountCommunicationsDao
import entities.AccountCommunicationsMetadata
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import messages.Account

/**
 * The accounts of the log in ([AccountDataSource]; the first is the current one) with their
 * communications metadata of the main database (`account_communications_metadata`), which the
 * communications sync writes when it stores an account's items.
 */
class LocalAccountCommunicationsMetadataRepository(
    private val accountCommunicationsDao: AccountCommunicationsDao,
    private val accountDataSource: AccountDataSource,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) : AccountDao {

    private val unreadCount = MutableStateFlow(0)

    override fun observeUnreadCount(): StateFlow<Int> = unreadCount

    override suspend fun updateUnreadCount(accountId: String, unreadCount: Int) {
        accountCommunicationsDao.updateMetadata(AccountCommunicationsMetadata(accountId, unreadCount))
        this.unreadCount.value = accountCommunicationsDao.getAll().sumOf { it.unreadCount }
    }

    override suspend fun getAccount(accountId: String): Account =
        Account(accountId, accountCommunicationsDao.getByAccountId(accountId))

    override suspend fun getAllAccounts(): List<Account> =
        withContext(coroutineDispatcherProvider.io) { accountDataSource.getAccounts() }.map { getAccount(it.accountId) }

    override suspend fun getCurrentAccount(): Account? = getAllAccounts().firstOrNull()

    override suspend fun deleteAccount(accountId: String) = accountCommunicationsDao.deleteByAccountId(accountId)

    override suspend fun deleteAccounts(accountIds: List<String>) = accountCommunicationsDao.deleteByAccountIds(accountIds)

    override suspend fun clearAccounts() = accountCommunicationsDao.deleteAll()

    override suspend fun updateCurrentAccount(updateFun: (Account?) -> Account?) {
        getCurrentAccount()?.let { updateAccount(it.accountId, updateFun) }
    }

    override suspend fun updateAccount(accountId: String, updateFun: (Account?) -> Account?): Account {
        val account = getAccount(accountId)
        val updated = updateFun(account) ?: return account
        updated.communicationsMetadata?.let { accountCommunicationsDao.updateMetadata(it) }
        return updated
    }
}
