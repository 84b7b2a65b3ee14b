/*
 * Wraps a conversation item as an audio message for display. Most MessageItem members read through
 * to conversationItemModel, while direction, duration, width and the optional text model come from
 * constructor arguments.
 */
package message

import conversation.ConversationItemModel
import conversationitem.ConversationItemType
import conversation.MessageItem
import chat.MessageDirection

class AudioMessageUiModel(
    val audioUrl: String,
    override val direction: MessageDirection,
    private val conversationItemId: Long,
    val totalDuration: Int = -1,
    val timestampText: String,
    val maxMessageWidth: Int = 0,
    val isExclamationMarkVisible: Boolean = false,
    val textMessageUIModel: TextMessageUIModel? = null,
    val conversationItemModel: ConversationItemModel
) : MessageItem {
    /**
     * id, time, content and error always reflect the wrapped model at access time.
     */
    override val id: Long?
        get() = conversationItemModel.id
    override val timeMillis: Long
        get() = conversationItemModel.timeMillis
    /**
     * body is taken from the model's textContent, not its body.
     */
    override val body: String
        get() = conversationItemModel.textContent
    override val content: String
        get() = conversationItemModel.content
    /**
     * Fixed to AUDIO_MESSAGE regardless of the wrapped model's type.
     */
    override val type: ConversationItemType
        get() = ConversationItemType.AUDIO_MESSAGE
    /**
     * Returns the constructor's direction, which is independent of any direction the wrapped model
     * carries.
     */
    val messageDirection: MessageDirection
        get() = direction
    override val subtitle
        get() = conversationItemModel.formattedTimestamp
    override val error: Int?
        get() = conversationItemModel.error

}
