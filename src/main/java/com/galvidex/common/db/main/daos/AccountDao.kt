/*
 * Reads and writes accounts whose data spans account_common_fields and the related shared and
 * enterprise field tables. Every read starts from the common-fields table and returns
 * AccountEntity values under @Transaction, so each entity is assembled from one consistent
 * snapshot. Writes either insert all three row kinds in one call or only the common fields.
 * Deletes are keyed on accountId in the common-fields table.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import entities.AccountCommonFieldsEntity
import entities.AccountEntity
import entities.EnterpriseAccountFieldsEntity
import entities.SharedAccountFieldsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {

    /**
     * The query has no ORDER BY, so when several accounts are stored this returns whichever row
     * SQLite yields first.
     */
    @Transaction
    @Query("SELECT * FROM account_common_fields LIMIT 1")
    suspend fun getCurrentAccount(): AccountEntity?

    @Transaction
    @Query("SELECT * FROM account_common_fields LIMIT 1")
    fun observeCurrentAccount(): Flow<AccountEntity?>

    /**
     * Not suspend, so it runs synchronously on the calling thread; getAll behaves the same way.
     */
    @Transaction
    @Query("SELECT * FROM account_common_fields WHERE accountId = :accountId LIMIT 1")
    fun getAccountById(accountId: String): AccountEntity?

    @Transaction
    @Query("SELECT * FROM account_common_fields")
    fun getAll(): List<AccountEntity>

    @Transaction
    @Query("SELECT * FROM account_common_fields")
    fun observeAll(): Flow<List<AccountEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccountsWithFields(
        commonFields: List<AccountCommonFieldsEntity>,
        sharedAccountFields: List<SharedAccountFieldsEntity>,
        enterpriseAccountFields: List<EnterpriseAccountFieldsEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccounts(
        accounts: List<AccountCommonFieldsEntity>,
    )

    @Query("DELETE FROM account_common_fields WHERE accountId = :accountId")
    suspend fun deleteByAccountId(accountId: String)

    @Query("DELETE FROM account_common_fields WHERE accountId IN (:accountIds)")
    suspend fun deleteByAccountIds(accountIds: List<String>)

    @Query("DELETE FROM account_common_fields")
    suspend fun deleteAll()
}
