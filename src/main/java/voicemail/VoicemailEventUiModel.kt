package voicemail

import callitems.VoicemailItemType
import no.ConversationItem

/** A received voicemail: whether it was listened to, and its recording's url ([text]). */
data class InboundVoicemailUiModel(val messageRead: Boolean, val text: String)

/** A voicemail's transcription and what it is about ([overview]: the caller). */
data class VoicemailTranscriptionUiModel(val transcription: String, val overview: String)

/** A voicemail's row: the voicemail or its transcription, the day ([date]) and time it came. */
data class VoicemailEventUiModel(
    val voicemail: InboundVoicemailUiModel?,
    val transcription: VoicemailTranscriptionUiModel?,
    override val id: Long,
    val date: String,
    val timeStamp: Long,
    val conversationItem: ConversationItem,
) : VoicemailItemType {
    override val conversationId: Long get() = conversationItem.conversationItemModel.entity.threadId
    override val timestamp: Long get() = timeStamp
}
