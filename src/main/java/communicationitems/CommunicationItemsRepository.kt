package communicationitems

import no.ConversationItem

/**
 * A conversation's communication items; `conversation/data/repository/LocalCommunicationItemsRepository`
 * implements it.
 */
interface CommunicationItemsRepository {
    /**
     * The items of the conversation with [conversationId] (its address), oldest first: the newest
     * [limit] of those before the [threadCount] newest ones.
     */
    suspend fun getCommunicationItems(conversationId: String, paginate: Boolean, lastId: Long, threadCount: Int, limit: Int): List<ConversationItem>
}
