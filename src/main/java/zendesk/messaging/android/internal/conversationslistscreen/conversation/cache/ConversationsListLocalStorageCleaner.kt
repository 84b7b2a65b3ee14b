/*
 * Declares one suspending operation that wipes conversations-list local storage.
 */
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

interface ConversationsListLocalStorageCleaner {
    suspend fun clear()
}
