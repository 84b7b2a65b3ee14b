package chat

/** Whether a conversation item came in or went out. */
enum class MessageDirection { IN, OUT }
