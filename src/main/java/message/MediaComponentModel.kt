/*
 * Holds media display state for a message. The all-default instance serves as the empty media
 * component for text messages.
 */
package message

import media.MediaType
import media.MessageKind
import media.MessageState

data class MediaComponentModel(
    val mediaUrl: String = "",
    val mediaType: MediaType = MediaType.Unknown,
    val conversationItemId: Long = -1,
    val localMediaPath: String? = null,
    val maxWidth: Int = -1,
    val messageState: MessageState = MessageState.READ,
    val messageType: MessageKind = MessageKind.NORMAL,
    val progress: Int = 0,
)
