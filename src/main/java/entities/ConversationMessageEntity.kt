package entities

/**
 * The message part of a conversation item: its ids, text, type and state.
 */
data class ConversationMessageEntity(
    val conversationItemId: Long,
    val threadId: Long,
    val messageText: String?,
    val messageType: Int,
    val messageState: Int
)
