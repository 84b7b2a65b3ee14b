package inbox

/**
 * A brand's thread in the inbox: the brand's name, the preview of its latest message and how many
 * of its messages are unread. [itemId] is the brand's backend id.
 */
data class InboxTextItem(
    override val itemId: String,
    val name: String,
    val snippet: String,
    val timestamp: Long,
    val unreadCount: Int,
    val mostRecentMessageId: String,
    val brazeMetadata: String?,
) : InboxItem() {
    val isUnread: Boolean get() = unreadCount > 0

    override val type: InboxItemType get() = InboxItemType.BSM
}
