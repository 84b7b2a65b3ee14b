package no

/**
 * An item of a conversation's list, over its [conversationItemModel]. [withPreviousInformation]
 * records how it stands to the item before it: of the same kind, and on another day
 * ([previousItemBoundary]: a day separator goes above it).
 */
abstract class ConversationItem(val conversationItemModel: ConversationItemModel) {

    var isSameTypeAsPrevious = false
        private set
    var previousItemBoundary = false
        private set
    var timestampBoundary = false
        private set

    val timestamp: Long get() = conversationItemModel.time

    fun timestamp(): Long = timestamp

    val errorCode: Int get() = conversationItemModel.entity.errorCode

    /** "image", "video" or "audio" for an item with media of that kind, else "". */
    val messageType: String
        get() = conversationItemModel.entity.mediaPath?.let { url ->
            when (url.substringAfterLast('.').lowercase()) {
                "jpg", "jpeg", "png", "gif", "webp" -> "image"
                "mp4", "3gp", "mov" -> "video"
                "mp3", "m4a", "amr", "wav", "ogg" -> "audio"
                else -> ""
            }
        }.orEmpty()

    fun isSpamRisk(): Boolean = conversationItemModel.entity.spamRisk

    fun withPreviousInformation(sameType: Boolean, previousItemBoundary: Boolean, timestampBoundary: Boolean): ConversationItem {
        isSameTypeAsPrevious = sameType
        this.previousItemBoundary = previousItemBoundary
        this.timestampBoundary = timestampBoundary
        return this
    }
}

/** A text message of the conversation (with or without media). */
abstract class MessageItem(conversationItemModel: ConversationItemModel) : ConversationItem(conversationItemModel)

/** An item that holds the media at [mediaUrl]. */
abstract class ContactItem(conversationItemModel: ConversationItemModel, val mediaUrl: String) :
    ConversationItem(conversationItemModel)

/** A text message received in a one-to-one conversation. */
class InboundTextConversationItem(conversationItemModel: ConversationItemModel) : MessageItem(conversationItemModel)

/** A text message sent, with the text shown when it failed ([errorText]) and who sent it ([username]). */
class OutboundTextConversationItem(val errorText: String?, val username: String?, textConversationItemModel: ConversationItemModel) :
    MessageItem(textConversationItemModel)

/** A message of a group conversation, received from [username]. */
class GroupInboundConversationItem(val username: String?, textItem: ConversationItemModel) : MessageItem(textItem)

/** A message sent to a group. */
class GroupOutboundConversationItem(
    val username: String?,
    val status: Int,
    val errorText: String?,
    val messageDirection: Int,
    textItem: ConversationItemModel,
) : MessageItem(textItem)

/** A call received (or missed) from [address]. */
class InboundCallConversationItem(val attribution: String?, val address: String, conversationItemModel: ConversationItemModel) :
    ConversationItem(conversationItemModel)

/** A call made: what it was ([callTypeText]) and how long it took ([callTimeText]). */
class OutboundCallConversationItem(val callTypeText: String, val callTimeText: String, conversationItemModel: ConversationItemModel) :
    ConversationItem(conversationItemModel)

/** A voicemail: its recording at [url] and its transcript. */
class ConversationTextItem(
    val isVoiceMail: Boolean,
    val recordingDuration: Int,
    val transcript: String,
    val id: Long,
    val url: String?,
    conversationItemModel: ConversationItemModel,
) : ConversationItem(conversationItemModel)

/** A voicemail's transcription ([text]), over the item it belongs to. */
class ConversationCallItem(
    val text: String,
    val isDevMsg: Boolean,
    val messageId: Long,
    val messagePath: String?,
    val inConversationItem: ConversationItem,
) : ConversationItem(inConversationItem.conversationItemModel)
