package inbox

/**
 * A conversation thread in the inbox: who it is with, the text of its latest item and whether it
 * has unread items (locally counted, or flagged by the server).
 */
data class ConversationInboxItem(
    val threadId: Long,
    val name: String,
    val snippet: String,
    val timestamp: Long,
    val unreadCount: Int,
    val serverHasUnread: Boolean,
    val groupId: Long? = null,
    val address: String = name,
) : InboxItem() {
    override val itemId: String get() = threadId.toString()

    override val type: InboxItemType get() = InboxItemType.CONVERSATION

    val isUnread: Boolean get() = unreadCount > 0 || serverHasUnread
}
