package lk

import com.galvidex.pingerrestrequest.communications.model.MessageAttribution
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient

/** What SendMessageRequest sends: text and/or the media file at mediaPath. */
class SendMessageParams(
    val recipients: Array<SendMessageRecipient>,
    val text: String?,
    val mediaPath: String? = null,
    val mediaType: String? = null,
    val messageAttribution: MessageAttribution? = null,
)

/** The action (READ or DELETE) and the communications it applies to. */
class CommunicationStatusParams(val action: String, val communicationIds: List<String>)
