package rn

import chat.MessageDirection
import conversationitem.ConversationItemType
import conversationitem.ReadState
import java.text.DateFormat
import java.util.Date

/**
 * A row of the main database's conversation_item as the conversation's converters read it: its
 * [method] (1 a text, 2 a call, 3 a missed call, 4 a voicemail), its direction (1 in, 2 out) as
 * [messageDirection], its state ([messageStatus]: 5 received unread, 15 failed to send), its
 * message type (5 a group's) and its media url as [mediaPath].
 */
data class CommunicationItemEntity(
    val id: Long,
    val messageId: String,
    val address: String,
    val method: Int,
    val messageDirection: Int,
    val messageText: String?,
    val timestamp: Long,
    val duration: Long,
    val mediaPath: String?,
    val messageStatus: Int,
    val messageType: Int,
    val errorCode: Int,
    val statusText: String?,
    val attribution: String?,
    val spamRisk: Boolean,
    val threadId: Long,
) {
    val direction: MessageDirection get() = if (messageDirection == 2) MessageDirection.OUT else MessageDirection.IN

    val readState: ReadState
        get() = when (messageStatus) {
            5 -> ReadState.UNREAD
            15 -> ReadState.FAILED
            else -> ReadState.READ
        }

    /** Messages of type 7 and 9 answered a call automatically, 8 and 10 a text. */
    val conversationItemType: ConversationItemType
        get() = when (messageType) {
            7, 9 -> ConversationItemType.AUTO_REPLY_CALL
            8, 10 -> ConversationItemType.AUTO_REPLY_TEXT
            else -> ConversationItemType.TEXT
        }

    val groupType: Int get() = messageType
    val text: String? get() = messageText
    val message: String? get() = messageText
    val date: Long get() = timestamp
    val chainStatus: Int get() = 0
    val tempId: Long get() = id
    /** A voicemail's transcription is its text. */
    val transcript: String? get() = messageText
    val isDevMsg: Boolean get() = false
    val verificationCode: String? get() = null
    val autoReplyMessage: String? get() = null
    /** The item's time of day, in the device's short form. */
    val formattedTimestamp: String get() = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))
}
