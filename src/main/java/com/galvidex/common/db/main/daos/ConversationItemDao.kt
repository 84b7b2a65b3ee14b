/*
 * Stores conversation items per thread in conversation_items and serves them for display. Reads
 * include a PagingSource, keyset pages before or after a timestamp with an optional media filter,
 * and latest-item reads. Writes are mostly single-column updates keyed by conversationItemId.
 * Server sync goes through the updateServerTimestamp variants and lookups by serverExternalId,
 * while state columns change per item or in bulk. Most writes return the number of rows changed,
 * which is 0 for an unknown id.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import entities.ConversationDirection
import entities.ConversationItemEntity
import entities.ConversationItemUpdate
import entities.ConversationItemWithDetails
import entities.ConversationMessageEntity
import media.MediaType

@Dao
interface ConversationItemDao {

    /**
     * ABORT makes a conflicting insert throw instead of replacing or skipping; the result is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertItem(conversationItemEntity: ConversationItemEntity): Long

    @Query(
        """
        SELECT * FROM conversation_items
        WHERE conversationItemId = :conversationItemId
        """
    )
    suspend fun getItemById(conversationItemId: Long): ConversationItemEntity?

    @Query(
        """
        SELECT * FROM conversation_items
        WHERE conversationItemId = :conversationItemId
        """
    )
    suspend fun getItemByIdOnce(conversationItemId: Long): ConversationItemEntity?

    @Transaction
    @Query(
        """
        SELECT * FROM conversation_items
        WHERE threadId = :threadId
        ORDER BY creationTimestamp DESC
        """
    )
    fun getItemsPagingSource(threadId: Long): androidx.paging.PagingSource<Int, ConversationItemWithDetails>

    /**
     * Keyset page going back in time: rows at or before seedTimestamp, newest first, with
     * conversationItemId breaking ties. With items at 100, 90 and 80, seed 100 and limit 2, the
     * page is 100 then 90. A null mediaTypes makes COALESCE yield NULL and skips the filter. For a
     * list, COALESCE returns its first value, which is not NULL, so only the listed media types
     * pass.
     */
    @Query(
        """
        SELECT * FROM conversation_items
        WHERE threadId = :threadId
          AND creationTimestamp <= :seedTimestamp
          AND (COALESCE(:mediaTypes, NULL) IS NULL OR mediaType IN (:mediaTypes))
        ORDER BY creationTimestamp DESC, conversationItemId DESC
        LIMIT :limit
        """
    )
    suspend fun getItemsBefore(
        limit: Int,
        threadId: Long,
        seedTimestamp: Long,
        mediaTypes: List<MediaType>?
    ): List<ConversationItemEntity>

    /**
     * Mirror of getItemsBefore going forward, oldest first. Both queries include rows exactly at
     * seedTimestamp, so a row at the seed can appear in a page from each direction.
     */
    @Query(
        """
        SELECT * FROM conversation_items
        WHERE threadId = :threadId
          AND creationTimestamp >= :seedTimestamp
          AND (COALESCE(:mediaTypes, NULL) IS NULL OR mediaType IN (:mediaTypes))
        ORDER BY creationTimestamp ASC, conversationItemId ASC
        LIMIT :limit
        """
    )
    suspend fun getItemsAfter(
        limit: Int,
        threadId: Long,
        seedTimestamp: Long,
        mediaTypes: List<MediaType>?
    ): List<ConversationItemEntity>

    @Query(
        """
        UPDATE conversation_items
        SET messageText = :message
        WHERE conversationItemId = :itemId
        """
    )
    suspend fun updateMessageText(itemId: Long, message: String): Int

    /**
     * Update the `messageState` column for a conversation item, clearing its media URL when the state is 1.
     */
    @Query(
        """
        UPDATE conversation_items
        SET messageState = :messageState,
            mediaUrl = CASE
              WHEN :messageState = 1 THEN NULL
              ELSE mediaUrl
            END
        WHERE conversationItemId = :conversationItemId
        """
    )
    suspend fun updateMessageState(conversationItemId: Long, messageState: Int): Int

    @Query(
        """
        UPDATE conversation_items
        SET errorMessage = :errorMessage,
            errorCode = :errorCode
        WHERE conversationItemId = :conversationItemId
        """
    )
    /**
     * errorMessage may be null; both columns are overwritten together.
     */
    suspend fun updateErrorState(conversationItemId: Long, errorMessage: String?, errorCode: Int): Int

    /**
     * Update any item from old state to new state
     */
    @Query(
        """
        UPDATE conversation_items
        SET messageState = :newState
        WHERE messageState = :currentState
        """
    )
    /**
     * Applies to every matching row in every thread and returns how many rows changed.
     */
    suspend fun updateItemState(currentState: Int, newState: Int): Int

    @Query(
        """
        SELECT COUNT(*) FROM conversation_items
        WHERE threadId = :threadId
        """
    )
    suspend fun countItemsForThread(threadId: Long): Int

    @Query(
        """
        SELECT * FROM conversation_items
        WHERE messageType = :messageType
          AND messageState != 3
        """
    )
    /**
     * Reads conversation_items rows into ConversationMessageEntity by column name and leaves out
     * rows whose messageState is 3.
     */
    suspend fun getItemsByMessageType(messageType: Int): List<ConversationMessageEntity>

    /**
     * Every item of previousMessageType gets both the new type and the same messageState, whatever
     * state it had before.
     */
    @Query("UPDATE conversation_items SET messageType = :newMessageType, messageState = :messageState WHERE messageType = :previousMessageType")
    suspend fun updateMessageTypeAndState(
        previousMessageType: Int,
        newMessageType: Int,
        messageState: Int
    ): Int

    @Update
    suspend fun updateItem(item: ConversationItemEntity): Int

    @Query(
        """
        SELECT mediaUrl FROM conversation_items
        WHERE conversationItemId = :conversationItemId
        LIMIT 1
        """
    )
    /**
     * Not suspend, so it runs on the calling thread; returns null when the id has no row or its
     * mediaUrl is NULL.
     */
    fun getMediaPath(conversationItemId: Long): String?

    @Query("UPDATE conversation_items SET mediaUrl = :mediaUrl WHERE conversationItemId = :itemId")
    suspend fun updateMediaPath(itemId: Long, mediaUrl: String): Int

    @Query("UPDATE conversation_items SET mediaUrl = :mediaUrl WHERE conversationItemId = :itemId")
    suspend fun updateMediaUrl(itemId: Long, mediaUrl: String): Int

    /**
     * Clears only the URL column; the item row stays.
     */
    @Query("UPDATE conversation_items SET mediaUrl = NULL WHERE conversationItemId = :itemId")
    suspend fun clearMediaUrl(itemId: Long): Int

    @Query(
        """
        UPDATE conversation_items
        SET serverExternalId = :serverExternalId
        WHERE conversationItemId = :conversationItemId
        """
    )
    suspend fun updateServerExternalId(conversationItemId: Long, serverExternalId: String?): Int

    @Query(
        """
        SELECT conversationItemId FROM conversation_items
        WHERE serverExternalId = :serverExternalId
        ORDER BY conversationItemId DESC
        LIMIT 1
        """
    )
    /**
     * When several items share the external id, the one with the highest conversationItemId is
     * returned; returns null when none match.
     */
    suspend fun getItemIdByServerExternalId(serverExternalId: String): Long?

    /**
     * Update serverTimestamp and timestamp for a conversation item.
     */
    @Query(
        """
        UPDATE conversation_items
        SET serverTimestamp = :serverCreationTime,
            timestamp = :timestamp,
            messageType = 2,
            serverExternalId = :serverExternalId
        WHERE conversationItemId = :conversationItemId
        """
    )
    /**
     * Besides the timestamps and the external id, this also sets messageType to 2.
     * updateServerTimestampAndMediaUrl leaves messageType as it is and writes mediaUrl instead,
     * including null values.
     */
    suspend fun updateServerTimestamp(
        conversationItemId: Long,
        serverCreationTime: String?,
        serverExternalId: String?,
        timestamp: Long
    ): Int

    /**
     * Update serverTimestamp, timestamp and media URL for a conversation item.
     */
    @Query(
        """
        UPDATE conversation_items
        SET serverTimestamp = :serverCreationTime,
            timestamp = :timestamp,
            serverExternalId = :serverExternalId,
            mediaUrl = :mediaUrl
        WHERE conversationItemId = :conversationItemId
        """
    )
    suspend fun updateServerTimestampAndMediaUrl(
        conversationItemId: Long,
        serverCreationTime: String?,
        serverExternalId: String?,
        mediaUrl: String?,
        timestamp: Long
    ): Int

    /**
     * Observe the latest conversation item for a thread.
     */
    @Query(
        """
        SELECT * FROM conversation_items
        WHERE threadId = :threadId
        ORDER BY creationTimestamp DESC
        LIMIT 1
        """
    )
    /**
     * Room re-emits the newest item whenever conversation_items changes, and emits null while the
     * thread has no items.
     */
    fun observeLatestItem(threadId: Long): kotlinx.coroutines.flow.Flow<ConversationItemEntity?>

    /**
     * Get the latest conversation item for a thread (non-observable).
     */
    @Query(
        """
        SELECT * FROM conversation_items
        WHERE threadId = :threadId
        ORDER BY creationTimestamp DESC
        LIMIT 1
        """
    )
    suspend fun getLatestItemByThreadId(threadId: Long): ConversationItemEntity?

    /**
     * Update sync state for all conversation items in a thread.
     */
    @Query(
        """
        UPDATE conversation_items
        SET syncState = :syncState
        WHERE threadId = :threadId
        """
    )
    /**
     * Touches every item in the thread, whatever its current syncState.
     */
    suspend fun updateSyncStateForThread(threadId: Long, syncState: Int): Int

    /**
     * Update sync state for a specific conversation item.
     */
    @Query(
        """
        UPDATE conversation_items
        SET syncState = :syncState
        WHERE conversationItemId = :id
        """
    )
    /**
     * Returns nothing, unlike updateSyncStateForThread, so an unknown id goes unnoticed.
     */
    suspend fun updateSyncState(id: Long, syncState: Int)

    /**
     * REPLACE makes the update run as UPDATE OR REPLACE, so a unique-constraint clash deletes the
     * other conflicting row instead of failing; the result is the total number of rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItems(items: List<ConversationItemUpdate>) : Int

    /**
     * Clear/delete media for all items in a thread
     */
    @Query(
        """
        UPDATE conversation_items
        SET mediaUrl = NULL
        WHERE threadId = :threadId AND mediaUrl IS NOT NULL
        """
    )
    /**
     * Only sets mediaUrl to NULL for the thread's items that have one and deletes no rows; the
     * count is the number of items whose URL was cleared.
     */
    suspend fun deleteItemsForThread(threadId: Long): Int

    @Query("DELETE FROM conversation_items WHERE conversationItemId = :itemId")
    suspend fun deleteItemById(itemId: Long): Int

    /**
     * Delete all conversation items
     */
    @Query("DELETE FROM conversation_items")
    suspend fun deleteAllItems(): Int

    /**
     * Count conversation items by direction.
     */
    @Query("SELECT COUNT(*) FROM conversation_items WHERE direction = :direction")
    suspend fun countByDirection(direction: ConversationDirection): Long
}
