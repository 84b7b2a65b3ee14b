package messaging

/**
 * Whether the messages of a thread are still unread or have been read.
 */
enum class MessageStatus {
    UNREAD,
    READ
}
