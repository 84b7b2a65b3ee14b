package bsmconversation

/**
 * What the user asks of a brand's conversation: to call, or to text, the phone number of the link
 * tapped in a brand message ([participant] is the link as tapped).
 */
sealed class BSMConversationIntent {
    data class CallIntent(val participant: String?) : BSMConversationIntent()
    data class MessageIntent(val participant: String?) : BSMConversationIntent()
}
