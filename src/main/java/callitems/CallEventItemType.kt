package callitems

import conversationitems.ComposeItem

/** A call's row: what happened ([text]) and when ([timestamp]). */
interface CallEventItemType : ComposeItem {
    val text: String
    val timestamp: String
}

/** A voicemail's row. */
interface VoicemailItemType : ComposeItem {
    val id: Long
    val conversationId: Long
    val timestamp: Long
}

/** A call's row as the conversation shows it. */
data class CallEventUiModel(override val text: String, override val timestamp: String) : CallEventItemType
