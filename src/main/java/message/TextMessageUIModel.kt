/*
 * Adapts a ConversationItemModel into both MessageItem and TextItem for text display. Every
 * interface member reads through to textItemModel, so the model stays the single source of message
 * data. The constructor adds only UI extras: attribution, the exclamation flag, max width and a
 * media component. Being a data class, equality and copy() cover all five constructor properties,
 * including the wrapped model.
 */
package message

import com.galvidex.textfree.call.util.helpers.AttributionInfo
import conversation.ConversationItemModel
import conversationitem.ConversationItemType
import conversation.MessageItem
import conversation.TextItem
import chat.MessageDirection
import media.MediaType

/**
 * mediaComponentModel defaults to a fresh all-default MediaComponentModel, so it is never null.
 */
data class TextMessageUIModel(
    val attributionInfo: AttributionInfo? = null,
    val isExclamationMarkVisible: Boolean = false,
    val textItemModel: ConversationItemModel,
    val maxMessageWidth: Int = 0,
    val mediaComponentModel: MediaComponentModel = MediaComponentModel()
) : MessageItem, TextItem {
    override val id: Long?
        get() = textItemModel.id
    override val timeMillis
        get() = textItemModel.timeMillis

    override val body: String
        get() = textItemModel.body

    override val content: String
        get() = textItemModel.content

    override val direction: MessageDirection
        get() = textItemModel.direction

    override val textContent: String
        get() = textItemModel.textContent

    override val displayText: String?
        get() = textItemModel.displayText

    override val mediaType: MediaType
        get() = textItemModel.mediaType

    override val formattedTimestamp: String
        get() = textItemModel.formattedTimestamp

    override val isRead: Boolean
        get() = textItemModel.isRead

    override val error: Int?
        get() = textItemModel.error

    /**
     * Unlike the audio model, the type comes from the wrapped item rather than being fixed.
     */
    override val type: ConversationItemType
        get() = textItemModel.type
}
