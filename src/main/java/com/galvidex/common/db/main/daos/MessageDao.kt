/*
 * Maintains the message table, keyed by an Int id, with thread_id and backend_uuid_id as further
 * lookup keys. It offers bulk replace-inserts; deletes by age, id, thread, backend id or all rows;
 * status updates per thread or for every row; and reads by id, backend id or position in time.
 * Time-based reads and the expiry delete both use created_at_timestamp.
 */
package com.galvidex.common.db.main.daos

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entities.MessageEntity
import media.MediaType
import messaging.MessageStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

    // Bulk insert
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(items: List<MessageEntity>)

    /* =========================
     * OBSERVABILITY
     * ========================= */

    @Query("SELECT COUNT(*) FROM message")
    fun observeMessageCount(): Flow<Int>

    /**
     * With the default cutoff, every message created before the current moment is removed; passing
     * now minus a retention period keeps messages newer than that period.
     */
    @Query("DELETE FROM message WHERE created_at_timestamp < :expiryCutoff")
    suspend fun deleteExpiredMessages(expiryCutoff: Long = System.currentTimeMillis()): Int

    /**
     * Returns 1 when the row existed, otherwise 0.
     */
    @Query("DELETE FROM message WHERE id = :id")
    suspend fun deleteMessageById(id: Int): Int

    @Query("DELETE FROM message WHERE thread_id = :threadId")
    suspend fun deleteMessagesForThread(threadId: String): Int

    @Query("DELETE FROM message")
    suspend fun deleteAllMessages(): Int

    @Update
    suspend fun updateMessage(item: MessageEntity): Int

    @Query("SELECT * FROM message WHERE id = :id")
    suspend fun getMessageById(id: Int): MessageEntity?

    @Query("UPDATE message SET message_status = :status WHERE thread_id = :threadId")
    suspend fun updateStatusForThread(threadId: String, status: MessageStatus): Int

    // Update the status of all messages
    @Query("UPDATE message SET message_status = :status")
    suspend fun updateStatus(status: MessageStatus)

    @Query("SELECT * FROM message WHERE id = :id")
    suspend fun getMessageSnapshot(id: Int): MessageEntity?

    @Query("SELECT * FROM message WHERE thread_id = :threadId ORDER BY created_at_timestamp ASC")
    fun getMessageCursorForThread(threadId: String): Cursor

    /**
     * Returns the single nearest message in the thread at or before timestamp. A null mediaTypes
     * skips the media filter because COALESCE then yields NULL, while a list keeps only those
     * media types. getMessageAfterTimestamp is the inclusive mirror going forward.
     */
    @Query("SELECT * FROM message WHERE created_at_timestamp <= :timestamp AND thread_id = :threadId AND (COALESCE(:mediaTypes, NULL) IS NULL OR media_type IN (:mediaTypes)) ORDER BY created_at_timestamp DESC LIMIT 1")
    suspend fun getMessageBeforeTimestamp(timestamp: Long, threadId: String, mediaTypes: List<MediaType>?): MessageEntity?

    @Query("SELECT * FROM message WHERE created_at_timestamp >= :timestamp AND thread_id = :threadId AND (COALESCE(:mediaTypes, NULL) IS NULL OR media_type IN (:mediaTypes)) ORDER BY created_at_timestamp ASC LIMIT 1")
    suspend fun getMessageAfterTimestamp(timestamp: Long, threadId: String, mediaTypes: List<MediaType>?): MessageEntity?

    @Query("UPDATE message SET message_status = :status WHERE thread_id = :threadId AND message_status = :status")
    suspend fun clearStatusForThread(status: MessageStatus, threadId: String): Int

    @Query("SELECT COUNT(*) FROM message WHERE thread_id = :threadId")
    suspend fun countMessagesForThread(threadId: String): Int

    /**
     * Removes every message carrying that backend id and returns how many were removed.
     */
    @Query("DELETE FROM message WHERE backend_uuid_id = :backendId")
    suspend fun deleteByBackendId(backendId: String): Int

    /**
     * If several messages share the backend id, Room returns the first row the query yields;
     * getIdsByBackendId returns the thread_id of each of those messages.
     */
    @Query("SELECT * FROM message WHERE backend_uuid_id = :backendId")
    suspend fun getMessageByBackendId(backendId: String): MessageEntity?

    @Query("SELECT thread_id FROM message WHERE backend_uuid_id = :backendId")
    suspend fun getIdsByBackendId(backendId: String): List<String>
}
