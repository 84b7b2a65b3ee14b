/*
 * Reads and writes conversation-list UI persistence items in a Storage, each keyed by conversation
 * id. Both operations switch to the injected dispatcher with withContext before touching storage.
 * Both also pass the item class, so storage is told which type to decode or encode.
 */
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import persistence.Storage

internal class ConversationsListLocalStorageIOImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: Storage
) : ConversationsListLocalStorageIO {

    override suspend fun getConversationsListPersistence(conversationId: String): ConversationsListUIPersistenceItem? = withContext(ioDispatcher) {
        // Boxed primitive types are read through their primitive classes
        when (ConversationsListUIPersistenceItem::class.java.name) {
            Integer::class.java.name -> {
                storage.get(conversationId, Int::class.java) as ConversationsListUIPersistenceItem?
            }

            java.lang.Float::class.java.name -> {
                storage.get(conversationId, Float::class.java) as ConversationsListUIPersistenceItem?
            }

            java.lang.Boolean::class.java.name -> {
                storage.get(conversationId, Boolean::class.java) as ConversationsListUIPersistenceItem?
            }

            java.lang.Long::class.java.name -> {
                storage.get(conversationId, Long::class.java) as ConversationsListUIPersistenceItem?
            }

            else -> {
                // Reads the entry under conversationId as a ConversationsListUIPersistenceItem.
                // The signature lets this be null, which is returned to the caller as is.
                storage.get(conversationId, ConversationsListUIPersistenceItem::class.java)
            }
        }
    }

    override suspend fun setConversationsListPersistence(conversationUIPersistence: ConversationsListUIPersistenceItem): Unit = withContext(ioDispatcher) {
        // The key is the item's own conversationId, the same string the getter takes, so reads and
        // writes share one key space.
        storage.put(
            conversationUIPersistence.conversationId,
            conversationUIPersistence,
            ConversationsListUIPersistenceItem::class.java
        )
    }
}
