package conversationitem

/** The state of a conversation item: read, received and unread, or failed to send. */
enum class ReadState { READ, UNREAD, FAILED }
