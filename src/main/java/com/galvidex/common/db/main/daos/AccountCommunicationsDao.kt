/*
 * Keeps per-account communications metadata in account_communications_metadata. It offers one-shot
 * and observed reads by accountId, whole-row upserts, an update of the unread count alone, and
 * deletes for one account, many accounts or all of them.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.AccountCommunicationsMetadata
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountCommunicationsDao {

    @Query("SELECT * FROM account_communications_metadata WHERE accountId = :accountId LIMIT 1")
    suspend fun getByAccountId(accountId: String): AccountCommunicationsMetadata?

    @Query("SELECT * FROM account_communications_metadata WHERE accountId = :accountId LIMIT 1")
    fun observeByAccountId(accountId: String): Flow<AccountCommunicationsMetadata?>

    /**
     * An insert with REPLACE, so it creates the row when none exists; on a key conflict the stored
     * row is replaced in full by this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMetadata(accountCommunicationsMetadata: AccountCommunicationsMetadata)

    /**
     * Changes only unread_count and does nothing when the account has no row yet, so
     * updateMetadata has to create the row first.
     */
    @Query("UPDATE account_communications_metadata SET unread_count = :unreadCount WHERE accountId = :accountId")
    suspend fun updateUnreadCount(accountId: String, unreadCount: Int)

    @Query("SELECT * FROM account_communications_metadata")
    suspend fun getAll(): List<AccountCommunicationsMetadata>

    @Query("DELETE FROM account_communications_metadata WHERE accountId = :accountId")
    suspend fun deleteByAccountId(accountId: String)

    @Query("DELETE FROM account_communications_metadata WHERE accountId IN (:accountIds)")
    suspend fun deleteByAccountIds(accountIds: List<String>)

    @Query("DELETE FROM account_communications_metadata")
    suspend fun deleteAll()
}
