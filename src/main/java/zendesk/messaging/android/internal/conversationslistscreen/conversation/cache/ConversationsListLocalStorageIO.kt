/*
 * Declares suspending read and write of a conversation's list UI persistence item, keyed by
 * conversation id.
 */
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

interface ConversationsListLocalStorageIO {

    suspend fun getConversationsListPersistence(conversationId: String): ConversationsListUIPersistenceItem?
    suspend fun setConversationsListPersistence(conversationUIPersistence: ConversationsListUIPersistenceItem)
}
