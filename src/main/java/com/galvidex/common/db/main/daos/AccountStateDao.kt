/*
 * Stores one state row per account in account_state, with lookup by accountId, a
 * replace-on-conflict insert, and deletes for one account, many accounts or all of them.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.AccountStateEntity

@Dao
interface AccountStateDao {
    /**
     * All methods except deleteByAccountIds are not suspend and run synchronously on the caller's
     * thread.
     */
    @Query("SELECT * FROM account_state WHERE accountId = :accountId LIMIT 1")
    fun getByAccountId(accountId: String): AccountStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertState(state: AccountStateEntity)

    @Query("DELETE FROM account_state WHERE accountId = :accountId")
    fun deleteByAccountId(accountId: String)

    @Query("DELETE FROM account_state WHERE accountId IN (:accountIds)")
    suspend fun deleteByAccountIds(accountIds: List<String>)

    @Query("DELETE FROM account_state")
    fun clearAll()
}
