/*
 * Clears the conversations-list Storage by running Storage.clear inside withContext on the
 * injected dispatcher.
 */
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import persistence.Storage

internal class ConversationsListLocalStorageCleanerImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: Storage
) : ConversationsListLocalStorageCleaner {
    /**
     * The caller suspends until the clear finishes on ioDispatcher, then resumes in its own
     * context.
     */
    override suspend fun clear() = withContext(ioDispatcher) {
        storage.clear()
    }
}
