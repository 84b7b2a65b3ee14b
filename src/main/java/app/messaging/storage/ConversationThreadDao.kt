package app.messaging.storage

import communication.DraftMessageType
import communication.ThreadType
import messages.ConversationThread
import kotlinx.coroutines.flow.Flow

/**
 * Lookups by phone number or group are scoped by accountId, while calls by threadId are not.
 * getById defaults performExtraGroupChecks to true, but the phone-number lookups require it
 * explicitly. deleteThreads takes a Set, so duplicate IDs collapse; deleteThreadsForAccounts and
 * deleteAccounts take Lists. countThreadTypeChanges accepts a null new type. insertThread and
 * updateDraft return their outcome; the other mutators return Unit.
 */
interface ConversationThreadDao {

    /**
     * Inserts a new conversation thread into the database.
     *
     * @param conversationThread The [ConversationThread] to insert
     * @return The row ID of the newly inserted thread
     */

    suspend fun insertThread(conversationThread: ConversationThread): Long

    /**
     * Retrieves a conversation thread by phone number.
     *
     * @param phoneNumberE164 The phone number to match.
     * @param performExtraGroupChecks Whether to perform extra checks for group threads.
     * @param accountId The account identifier.
     * @return The matching [ConversationThread]
     */
    suspend fun getThreadByPhoneNumber(
        phoneNumberE164: String,
        performExtraGroupChecks: Boolean,
        accountId: String
    ): ConversationThread?

    /**
     * Retrieves a group conversation thread by group ID and account ID.
     * @param groupId The group ID.
     * @param accountId The account ID.
     * @return The conversation thread.
     */
    suspend fun getThreadByGroup(groupId: Long, accountId: String): ConversationThread?

    /**
     * Observes a conversation thread by phone number and returns it as a Flow.
     *
     * @param phoneNumberE164 The phone number to match.
     * @param performExtraGroupChecks Whether to perform extra checks for group threads.
     * @param accountId The account identifier.
     * @return Flow emitting the matching [ConversationThread] or null
     */
    fun observeThreadByPhoneNumber(
        phoneNumberE164: String,
        performExtraGroupChecks: Boolean,
        accountId: String
    ): Flow<ConversationThread?>

    /**
     * Checks if a thread exists for a given phone number and account.
     *
     * @param e164Address The E.164 formatted phone number
     * @param accountId The account identifier
     * @return True if a thread exists, false otherwise
     */
    suspend fun existsForAddress(
        e164Address: String,
        accountId: String
    ): Boolean

    /**
     * Determines whether a conversation thread is marked as archived.
     *
     * @param threadId ID of the thread to check
     * @return True if the thread is archived, false otherwise
     */
    suspend fun isArchived(threadId: Long): Boolean

    /**
     * Determines whether a conversation thread is marked as pinned.
     *
     * @param threadId ID of the thread to check
     * @return True if the thread is pinned, false otherwise
     */
    suspend fun isPinned(threadId: Long): Boolean

    /**
     * Checks whether a conversation thread matches a given thread type.
     *
     * @param threadId ID of the thread to check
     * @param threadType The thread type to compare
     * @return True if the thread type matches, false otherwise
     */
    suspend fun isThreadOfType(
        threadId: Long,
        threadType: ThreadType
    ): Boolean

    /**
     * Counts how many conversation threads were transitioned from one thread type to another.
     *
     * @param previousThreadType The previous thread type
     * @param newThreadType The thread type threads should have (after state change)
     * @return The number of threads for which the type was changed from [previousThreadType] to [newThreadType]
     */
    suspend fun countThreadTypeChanges(
        previousThreadType: ThreadType,
        newThreadType: ThreadType?,
    ): Int

    /**
     * Marks a conversation thread as read.
     *
     * @param threadId The thread identifier to mark as read
     */
    suspend fun markThreadRead(threadId: Long)

    /**
     * Marks a conversation thread as unread.
     *
     * @param threadId The thread identifier to mark as unread.
     */
    suspend fun markThreadUnread(threadId: Long)

    /**
     * Deletes a conversation thread by its ID.
     *
     * @param threadId The thread identifier to delete
     */
    suspend fun deleteThread(threadId: Long)

    /**
     * Deletes multiple conversation threads by their IDs.
     *
     * @param threadIds Set of thread identifiers to delete.
     */
    suspend fun deleteThreads(threadIds: Set<Long>)

    /**
     * Clears all messages (conversation items) within a thread while keeping the contact.
     *
     * @param threadId The thread identifier
     */
    suspend fun clearThread(threadId: Long)

    /**
     * Retrieves a conversation thread by ID.
     *
     * @param threadId The thread identifier
     * @param performExtraGroupChecks Whether to perform extra checks for group threads.
     * @return The [ConversationThread] or null if not found
     */
    suspend fun getById(threadId: Long, performExtraGroupChecks: Boolean = true): ConversationThread?

    /**
     * Updates the draft fields of a conversation thread.
     *
     * @param threadId The thread identifier to update
     * @param draftMessage The draft message text
     * @param draftImagePath The draft image path
     * @param draftMessageType The draft message type
     * @return Boolean indicated if the threads has been updated successfully
     */
    suspend fun updateDraft(
        threadId: Long,
        draftMessage: String?,
        draftImagePath: String?,
        draftMessageType: DraftMessageType
    ): Boolean

    /**
     * Updates the unread status for threads using their server external IDs.
     *
     * @param serverExternalCommunicationIds List of server thread IDs
     * @param serverHasUnread The new unread state from server
     */
    suspend fun updateUnreadByServerIds(
        serverExternalCommunicationIds: List<String>,
        serverHasUnread: Boolean
    )

    /**
     * Clears all conversation threads from the database.
     */
    suspend fun clearAllThreads()

    /**
     * Deletes the threads associated with the given account ID.
     *
     * @param accountId The account ID of the threads to delete.
     */
    suspend fun deleteThreadsByAccount(accountId: String)

    /**
     * Counts the number of threads associated with the given account ID.
     *
     * @param accountId The account ID of the threads to count.
     * @return The number of threads associated with the given account ID.
     */
    suspend fun countThreadsForAccount(accountId: String): Int

    /**
     * Sets the fully cached newest conversation history flag for threads with server external
     * conversation IDs.
     *
     * @param serverExternalCommunicationIds List of server external conversation IDs.
     */
    suspend fun updateFullyCachedForServerIds(
        serverExternalCommunicationIds: List<String>,
        hasFullyCachedNewestConversationHistory: Boolean
    )

    /**
     * Sets the fully cached newest conversation history flag for a given thread ID.
     *
     * @param threadId The ID of the thread to update.
     */
    suspend fun setFullyCachedNewestHistory(
        threadId: Long,
        hasFullyCachedNewestConversationHistory: Boolean
    )

    /**
     * Sets the fully cached oldest conversation history flag for a given thread ID.
     *
     * @param threadId The ID of the thread to update.
     */
    suspend fun setFullyCachedOldestHistory(
        threadId: Long,
        hasFullyCachedOldestConversationHistory: Boolean
    )

    /**
     * Deletes all threads that are associated with the given account IDs.
     *
     * @param accountIds The list of account IDs to delete threads from.
     */
    suspend fun deleteThreadsForAccounts(accountIds: List<String>)

}
