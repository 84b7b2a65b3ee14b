package media

/** Where a message's media stands on this device: shown from the server, or downloaded. */
enum class MessageState { READ, DOWNLOADED }

/** What a message is, for its media: a normal message. */
enum class MessageKind { NORMAL }

fun isDownloaded(messageState: MessageState): Boolean = messageState == MessageState.DOWNLOADED
