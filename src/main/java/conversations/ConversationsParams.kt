package conversations

/** startTime and direction are always sent; a null count is left out. */
class ConversationsParams(val startTime: String, val count: Int?, val direction: String)
