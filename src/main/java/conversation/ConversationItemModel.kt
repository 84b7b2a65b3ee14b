package conversation

import chat.MessageDirection
import conversationitem.ConversationItemType
import conversationitem.ReadState
import media.MediaType

/**
 * A conversation item as its row shows it: its text ([messageText], shown as [formattedTimestamp]
 * unless [setDisplayText] replaced it), its time of day ([timeStamp]), whether it went out, who
 * sent it ([attribution], a group member's [groupAttributionName]) and the item's common part
 * ([commonItem]).
 */
data class ConversationItemModel(
    val id: Long,
    val readState: ReadState,
    val messageStatus: String,
    val messageType: Int,
    val isOutbound: Boolean,
    val conversationItemType: ConversationItemType,
    val autoReplied: Boolean,
    val messageText: String,
    val autoReplyMessage: String,
    val timeStamp: String,
    val attribution: String?,
    val groupAttributionName: String?,
    val commonItem: no.ConversationItemModel,
) {
    private var shownText: String? = null

    val displayText: String? get() = shownText

    fun setDisplayText(text: String) {
        shownText = text
    }

    val timeMillis: Long get() = commonItem.time
    val timestamp: Long get() = timeMillis
    /** The item's media (comma-separated paths): the row draws it above the text's bubble. */
    val body: String get() = textContent
    val text: String get() = messageText
    val formattedTimestamp: String get() = shownText ?: messageText
    val content: String get() = messageText
    val textContent: String get() = commonItem.entity.mediaPath.orEmpty()
    val filePath: String get() = textContent
    val customFilename: String? get() = commonItem.entity.message
    val verificationCode: String? get() = commonItem.entity.verificationCode
    val contactLink: String get() = commonItem.entity.address
    val direction: MessageDirection get() = if (isOutbound) MessageDirection.OUT else MessageDirection.IN
    val mediaType: MediaType get() = MediaType.Unknown
    val isRead: Boolean get() = readState != ReadState.UNREAD
    val error: Int? get() = commonItem.entity.errorCode.takeIf { it != 0 }
    val type: ConversationItemType get() = conversationItemType
    val isOutgoing: Boolean get() = isOutbound
    val isLeftAligned: Boolean get() = !isOutbound
    val showsTimestampFirst: Boolean get() = isOutbound

    /** The name shown under a received message: the group member who sent it. */
    val incomingText: String? = groupAttributionName

    /** The name shown under a sent message: the team member who sent it. */
    val outgoingText: String? = attribution
}
