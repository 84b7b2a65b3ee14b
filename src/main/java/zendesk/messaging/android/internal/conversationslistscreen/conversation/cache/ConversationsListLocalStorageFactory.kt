/*
 * Builds a conversations-list storage cleaner. It makes a Moshi instance and wraps it in the
 * list's serializer. It then opens a Storage under a fixed namespace string with that serializer,
 * and hands the Storage and dispatcher to ConversationsListLocalStorageCleanerImpl.
 */
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

import android.content.Context
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import persistence.StorageConfig
import persistence.StorageFactory

internal class ConversationsListLocalStorageFactory(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    fun createCleaner(): ConversationsListLocalStorageCleaner {
        val ioDispatcher = dispatcher
        val appContext = context
        // Each call builds a fresh Moshi, serializer and Storage; nothing is shared between
        // cleaners.
        val moshi: Moshi = Moshi.Builder().build()
        val serializer = ConversationsListLocalStorageSerializer(moshi)
        val storage = StorageFactory.create(
            "zendesk.messaging.android.internal.conversationslistscreen",
            appContext,
            StorageConfig.Serializer(serializer)
        )
        return ConversationsListLocalStorageCleanerImpl(
            ioDispatcher = ioDispatcher,
            storage = storage
        )
    }
}
