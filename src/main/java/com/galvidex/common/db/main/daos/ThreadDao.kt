/*
 * Stores conversation threads per account in threads. A thread is found by numeric threadId, by
 * phone number or group id within an account, or by server communication id for bulk flag updates.
 * Besides insert and delete, the methods update single columns: draft fields, unread flag and
 * count, the last-item pointer, read time, type, and two flags recording whether the oldest and
 * newest history is fully cached. Key lookups always pair the key with accountId, so the same
 * number under another account resolves to a different thread.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.DraftMessageType
import entities.ThreadEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ThreadDao {

    /* =========================
     * INSERTS
     * ========================= */

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertThread(thread: ThreadEntity): Long

    /* =========================
     * GET BY ID
     * ========================= */

    @Query("SELECT * FROM threads WHERE threadId = :threadId")
    suspend fun getThreadById(threadId: Long): ThreadEntity?

    /* =========================
     * GET BY UNIQUE KEYS
     * ========================= */

    @Query(
        """
        SELECT threadId FROM threads
        WHERE phoneNumberE164 = :phoneNumberE164
        AND accountId = :accountId
        LIMIT 1
        """
    )
    /**
     * Lighter variant that returns only the id; null when the account has no thread for that
     * number.
     */
    suspend fun getThreadIdByPhoneNumber(
        phoneNumberE164: String,
        accountId: String
    ): Long?

    @Query(
        """
        SELECT * FROM threads
        WHERE phoneNumberE164 = :phoneNumberE164
        AND accountId = :accountId
        LIMIT 1
        """
    )
    /**
     * Returns the whole row; LIMIT 1 picks one row if several threads share the number and
     * account.
     */
    suspend fun getThreadByPhoneNumber(
        phoneNumberE164: String,
        accountId: String
    ): ThreadEntity?

    @Query(
        """
        SELECT * FROM threads
        WHERE phoneNumberE164 = :phoneNumberE164
        AND accountId = :accountId
        LIMIT 1
        """
    )
    /**
     * A Flow that Room re-emits when threads changes, emitting null while no matching thread
     * exists.
     */
    fun observeThreadByPhoneNumber(
        phoneNumberE164: String,
        accountId: String
    ): Flow<ThreadEntity?>

    @Query(
        """
        SELECT threadId FROM threads
        WHERE groupId = :groupId
        AND accountId = :accountId
        LIMIT 1
        """
    )
    /**
     * Same pairing with accountId as the phone-number lookups, but keyed by group id.
     */
    suspend fun getThreadIdByGroupId(
        groupId: Long,
        accountId: String
    ): Long?

    @Query(
        """
        SELECT * FROM threads
        WHERE groupId = :groupId
        AND accountId = :accountId
        LIMIT 1
        """
    )
    suspend fun getThreadByGroupId(
        groupId: Long,
        accountId: String
    ): ThreadEntity?

    /* =========================
     * THREAD STATE MUTATIONS
     * ========================= */

    @Query(
        "UPDATE threads SET draftMessage = :draftMessage, lastDraftMediaPath = :draftMediaPath, lastDraftMessageType = :draftMessageType WHERE threadId = :threadId"
    )
    /**
     * Overwrites all three draft columns together; passing null text and path clears them, while
     * the type is still written.
     */
    suspend fun updateDraft(
        threadId: Long,
        draftMessage: String?,
        draftMediaPath: String?,
        draftMessageType: DraftMessageType
    ): Int

    @Query(
        "UPDATE threads SET unreadCount = :count WHERE threadId = :threadId"
    )
    /**
     * Sets only unreadCount; hasUnread is a separate column and keeps its value.
     */
    suspend fun updateUnreadCount(
        threadId: Long,
        count: Int
    )

    @Query(
        "UPDATE threads SET hasUnread = :hasUnread WHERE threadId = :threadId"
    )
    /**
     * Sets the flag to either value, whereas markAsRead can only clear it.
     */
    suspend fun updateHasUnread(
        threadId: Long,
        hasUnread: Boolean
    )

    /**
     * Clears only the hasUnread flag; unreadCount and lastReadTime keep their values.
     */
    @Query(
        """
        UPDATE threads 
        SET hasUnread = 0
        WHERE threadId = :threadId
        """
    )
    suspend fun markAsRead(threadId: Long)

    @Query(
        """
        UPDATE threads
        SET lastItemId = :conversationItemId
        WHERE threadId = :threadId
        """
    )
    /**
     * Moves the last-item pointer without touching lastItemTimestamp; updateLastItemTimestamp sets
     * both.
     */
    suspend fun updateLastItemId(
        threadId: Long,
        conversationItemId: Long
    ): Int

    /**
     * Sets the pointer and its timestamp in one statement, so the two columns change together.
     */
    @Query(
        """
        UPDATE threads
        SET lastItemId = :conversationItemId,
            lastItemTimestamp = :timestamp
        WHERE threadId = :threadId
        """
    )
    suspend fun updateLastItemTimestamp(
        threadId: Long,
        conversationItemId: Long,
        timestamp: Long
    ): Int

    /* =========================
     * OLDEST HISTORY CACHED
     * ========================= */

    @Query(
        """
        UPDATE threads
        SET hasFullyCachedOldestConversationHistory = :hasFullyCachedOldestConversationHistory
        WHERE threadId = :threadId
        """
    )
    /**
     * Records whether the thread's oldest history is fully cached; hasFullyCachedOldestHistory
     * reads the flag back.
     */
    suspend fun updateOldestHistoryCached(
        threadId: Long,
        hasFullyCachedOldestConversationHistory: Boolean
    )

    @Query(
        """
        SELECT hasFullyCachedOldestConversationHistory
        FROM threads
        WHERE threadId = :threadId
        """
    )
    suspend fun hasFullyCachedOldestHistory(threadId: Long): Boolean

    /* =========================
     * NEWEST HISTORY CACHED
     * ========================= */

    @Query(
        """
        UPDATE threads
        SET hasFullyCachedNewestConversationHistory = :hasFullyCachedNewestConversationHistory
        WHERE threadId = :threadId
        """
    )
    /**
     * Newest-side counterpart of updateOldestHistoryCached, set for one thread;
     * updateNewestHistoryCachedForCommunications sets it for many threads at once.
     */
    suspend fun updateNewestHistoryCached(
        threadId: Long,
        hasFullyCachedNewestConversationHistory: Boolean
    )

    @Query(
        """
        SELECT hasFullyCachedNewestConversationHistory
        FROM threads
        WHERE threadId = :threadId
        """
    )
    suspend fun hasFullyCachedNewestHistory(threadId: Long): Boolean

    /* =========================
     * DELETE
     * ========================= */

    @Query("DELETE FROM threads WHERE threadId = :threadId")
    suspend fun deleteThread(threadId: Long): Int

    /* =========================
     * MIGRATION
     * ========================= */

    /**
     * Migrate threads from one type to another.
     */
    @Query(
        """
        UPDATE threads 
        SET threadType = :newThreadType 
        WHERE threadType = :previousThreadType
        """
    )
    /**
     * Rewrites threadType on every thread in every account that currently has previousThreadType,
     * and returns how many threads changed.
     */
    suspend fun migrateThreadType(
        previousThreadType: Int,
        newThreadType: Int
    ): Int

    /**
     * Sets hasUnread on all threads whose serverExternalCommunicationId is in the list; threads
     * with no match or with a NULL id are left as they are.
     */
    @Query("UPDATE threads SET hasUnread = :hasUnread WHERE serverExternalCommunicationId IN (:serverExternalCommunicationIds)")
    suspend fun updateHasUnreadForCommunications(
        serverExternalCommunicationIds: List<String>,
        hasUnread: Boolean
    )

    /**
     * Uses the same bulk match on serverExternalCommunicationId as
     * updateHasUnreadForCommunications, but sets the newest-history flag.
     */
    @Query("UPDATE threads SET hasFullyCachedNewestConversationHistory = :hasFullyCachedNewestConversationHistory WHERE serverExternalCommunicationId IN (:serverExternalCommunicationIds)")
    suspend fun updateNewestHistoryCachedForCommunications(
        serverExternalCommunicationIds: List<String>,
        hasFullyCachedNewestConversationHistory: Boolean
    )

    /**
     * Get all threads for an account.
     */
    @Query("SELECT * FROM threads WHERE accountId = :accountId")
    suspend fun getThreadsForAccount(accountId: String): List<ThreadEntity>

    /* =========================
     * LAST READ TIME
     * ========================= */

    /**
     * Update the last read time for a thread.
     */
    @Query("UPDATE threads SET lastReadTime = :lastReadTime WHERE threadId = :threadId")
    suspend fun updateLastReadTime(threadId: Long, lastReadTime: Long): Int

    /* =========================
     * THREAD TYPE
     * ========================= */

    /**
     * Update the thread type for a thread.
     */
    @Query("UPDATE threads SET threadType = :threadType WHERE threadId = :threadId")
    suspend fun updateThreadType(threadId: Long, threadType: Int): Int

    /* =========================
     * BULK DELETE OPERATIONS
     * ========================= */

    /**
     * Delete all threads for an account.
     */
    @Query("DELETE FROM threads WHERE accountId = :accountId")
    suspend fun deleteByAccountId(accountId: String): Int

    /**
     * Delete threads for multiple accounts.
     */
    @Query("DELETE FROM threads WHERE accountId IN (:accountIds)")
    suspend fun deleteByAccountIds(accountIds: List<String>)

    /**
     * Delete all threads.
     */
    @Query("DELETE FROM threads")
    suspend fun deleteAllThreads(): Int

    /**
     * Runs the same delete as deleteAllThreads but returns nothing instead of the deleted row
     * count.
     */
    @Query("DELETE FROM threads")
    suspend fun clearAllThreads()
}
