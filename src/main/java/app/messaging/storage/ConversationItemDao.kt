package app.messaging.storage

import communication.CommunicationItem
import messages.ConversationItem
import messages.ConversationItemRow
import messages.MessageState
import messages.MessageType
import messages.NewConversationItem
import messages.VerificationCodeItem
import kotlinx.coroutines.flow.Flow

interface ConversationItemDao {

    /**
     * Returns a flow of conversation items for a given thread.
     *
     * @param threadId ID of the conversation thread to fetch items for.
     * @return Flow of conversation items.
     */
    fun observeItems(
        threadId: Long,
    ): Flow<ConversationItem>

    /**
     * Retrieves the unique external ID associated with a conversation item.
     *
     * @param conversationItemId ID of the conversation item.
     * @return External ID string or null if not found.
     */
    suspend fun getExternalId(conversationItemId: Long): String?

    /**
     * Retrieves the server ID associated with a conversation item.
     *
     * @param itemId ID of the conversation item.
     * @return Server ID string or null if not found.
     */
    suspend fun getServerId(itemId: Long): String?

    /**
     * Inserts a conversation item into the database.
     * Returns the conversation item ID inserted.
     */
    suspend fun insertConversationItem(conversationItem: NewConversationItem): Long

    /**
     * Deletes a conversation item by its ID.
     *
     * @param itemId ID of the conversation item to delete.
     */
    suspend fun deleteItem(itemId: Long)

    /**
     * Updates an existing conversation item with new content or attributes.
     *
     * @param conversationItem The [NewConversationItem] containing updated data for the item.
     */
    suspend fun updateItem(conversationItem: NewConversationItem)

    /**
     * Marks a conversation item as delivered.
     *
     * @param conversationItemId ID of the conversation item to mark as delivered.
     */
    suspend fun markDelivered(conversationItemId: Long)

    /**
     * Marks a conversation item as read by the current user.
     *
     * @param conversationItemId ID of the conversation item to mark as read.
     */
    suspend fun markRead(conversationItemId: Long)

    /**
     * Annotates a conversation item with an error message.
     *
     * @param conversationItemId ID of the conversation item to annotate.
     * @param errorMessage Error message describing the issue.
     * @param errorCode Integer error code associated with failure type.
     */
    suspend fun setError(
        conversationItemId: Long,
        errorMessage: String,
        errorCode: Int
    )

    /**
     * Updates a conversation item after it has been sent.
     *
     * @param conversationItemId the ID of the message where send was initiated.
     * @param accountId The account ID of the conversation item.
     * @param timestamp The timestamp of the send.
     * @param serverCreationTime The server's creation timestamp.
     * @param externalServerId The external server ID.
     * @param mediaUrl The server media URL, if any.
     * @param allowRetry Boolean to allow retries for conversation items with error code.
     */
    suspend fun updateSentCommunicationItem(
        conversationItemId: Long,
        accountId: String,
        timestamp: Long,
        serverCreationTime: String,
        externalServerId: String,
        mediaUrl: String? = null,
        allowRetry: Boolean = true
    )

    /**
     * Finds the most recent conversation item before the specified conversation item ID.
     *
     * @param latestConversationItemId ID of the newer conversation item.
     * @return ID of the previous conversation item or null if not found.
     */
    suspend fun findPreviousItemId(latestConversationItemId: Long): Long?

    /**
     * Sets the server ID for a conversation item.
     *
     * @param conversationItemId ID of the conversation item.
     * @param serverId Server-assigned ID string.
     */
    suspend fun setServerId(conversationItemId: Long, serverId: String)

    /**
     * Retrieves the ID of a conversation item by its server external ID.
     *
     * @param serverExternalId Server external ID string.
     * @return ID of the conversation item.
     */
    suspend fun getIdByServerExternalId(serverExternalId: String): Long

    /**
     * Retrieves the most recent conversation item ID with a server external ID set.
     *
     * @param latestConversationItemId ID of the newer conversation item.
     * @return ID of the newest conversation item with server external ID set or null.
     */
    suspend fun getServerIdAfter(latestConversationItemId: Long): String?

    /**
     * Determines whether there are any newer items that arrived in a thread after the specified one.
     *
     * @param threadId ID of the conversation thread to check.
     * @param currentLatestItemId ID of the currently known latest item in the thread.
     * @return true if newer items exist, false otherwise.
     */
    suspend fun hasNewerItems(threadId: Long, currentLatestItemId: Long): Boolean

    /**
     * Updates the delivery state of a conversation item.
     *
     * @param conversationItemId ID of the conversation item to update.
     * @param messageState New delivery state to set.
     */
    suspend fun updateMessageState(
        conversationItemId: Long,
        messageState: MessageState
    )

    /**
     * Get current state of a given conversation item.
     * @param conversationItemId ID of the conversation item.
     */
    suspend fun getMessageState(conversationItemId: Long): MessageState?

    /**
     * Get [CommunicationItem] given communication id.
     */
    suspend fun getCommunicationItem(communicationItemId: Long):CommunicationItem?

    /**
     * Resets the delivery state of a conversation item.
     *
     * @param conversationItemId ID of the conversation item to reset.
     */
    suspend fun resetItemState(conversationItemId: Long)

    /**
     * Sets the local video path of a conversation item.
     *
     * @param itemId ID of the conversation item.
     * @param videoPath Local path of the video file.
     * @return True if the update was successful, false otherwise.
     */
    suspend fun setVideoPath(itemId: Long, videoPath: String): Boolean

    /**
     * Updates the message content of a conversation item.
     *
     * @param itemId ID of the conversation item.
     * @param message New message content.
     * @return True if the update was successful, false otherwise.
     */
    suspend fun updateMessage(itemId: Long, message: String): Boolean

    /**
     * Sets the media URL of a conversation item.
     *
     * @param itemId ID of the conversation item.
     * @param mediaUrl Server media URL.
     * @return True if the update was successful, false otherwise.
     */
    suspend fun setMediaUrl(itemId: Long, mediaUrl: String): Boolean

    /** Returns the conversation items of the given message type. */
    suspend fun getItemsByType(messageType: MessageType): List<ConversationItemRow>

    /** Returns a count for the given verification code conversation items. */
    suspend fun countVerificationCodeItems(verificationCodeConversationItems: List<VerificationCodeItem>): Int

    /** Returns a count of items whose message type changed from [previousMessageType] to [newMessageType]. */
    suspend fun countMessagesChangedState(
        previousMessageType: MessageType,
        newMessageType: MessageType,
        messageState: MessageState
    ): Int

    /** Returns a count of items whose state changed from [currentState] to [newState]. */
    suspend fun countStateTransitions(
        currentState: MessageState,
        newState: MessageState
    ): Int
}
