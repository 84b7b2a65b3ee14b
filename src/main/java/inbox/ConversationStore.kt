package inbox

/**
 * The conversation threads of the inbox, as the main database stores them.
 */
interface ConversationStore {

    suspend fun getConversationInboxItems(): List<ConversationInboxItem>

    suspend fun deleteConversation(conversationId: Long)

    suspend fun deleteConversationByBackendId(backendId: String)
}
