/*
 * Stores participants keyed by backendId. It offers lookups by backendId or by name, an ABORT
 * insert that throws on a conflicting row, whole-row updates, and per-backendId updates of
 * unreadCount and messageStatus.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entities.ParticipantEntity
import messaging.MessageStatus

@Dao
interface ParticipantDao {

    /**
     * LIMIT 1 returns at most one row even if several rows share the backendId.
     */
    @Query("SELECT * FROM participants WHERE backendId = :backendId LIMIT 1")
    suspend fun getByBackendId(backendId: String): ParticipantEntity?

    @Query("SELECT * FROM participants WHERE name = :name LIMIT 1")
    suspend fun getByName(name: String): ParticipantEntity?

    @Query("SELECT * FROM participants")
    suspend fun getAll(): List<ParticipantEntity>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertItem(item: ParticipantEntity): Long

    @Update
    suspend fun updateItem(item: ParticipantEntity): Int

    /**
     * Matches the thread's backend id against participants.backendId; when nothing matches, no row
     * changes and nothing is returned to signal it.
     */
    @Query("UPDATE participants SET unreadCount = :updatedCount WHERE backendId = :threadBackendId")
    suspend fun updateUnreadCountForThread(threadBackendId: String, updatedCount: Int)

    @Query("UPDATE participants SET messageStatus = :status WHERE backendId = :threadId")
    suspend fun updateStatusForThread(threadId: String, status: MessageStatus)

    @Query("DELETE FROM participants WHERE backendId = :backendId")
    suspend fun deleteByBackendId(backendId: String): Int

    @Query("DELETE FROM participants")
    suspend fun deleteAll(): Int
}
