package deletion

/** What an inbox delete removes: a brand (by its backend id) or a conversation thread (by its local id). */
sealed class DeleteTarget {
    data class BsmItem(val backendId: String) : DeleteTarget()

    data class Conversation(val recordId: Long) : DeleteTarget()
}
