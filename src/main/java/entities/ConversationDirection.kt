package entities

/**
 * Whether a conversation item was received or sent.
 */
enum class ConversationDirection {
    IN,
    OUT
}
