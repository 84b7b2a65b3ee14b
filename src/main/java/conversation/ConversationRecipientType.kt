package conversation

/** The kind of the recipients a conversation is opened with. */
enum class ConversationRecipientType {
    GROUP,
}
