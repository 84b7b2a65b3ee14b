/*
 * Provider methods for messaging storage and JSON. provideStorageType wraps the messaging
 * serializer in encrypted storage, provideMessagingStorage builds storage of that type under a
 * fixed name, and that Storage, together with dispatchers.b(), is passed to the conversation
 * cache.
 */
package messaging.di

import android.content.Context

import com.squareup.moshi.Moshi

import javax.inject.Named

import storage.Storage
import storage.StorageBuilder
import storage.StorageType

import zendesk.messaging.android.internal.CoroutinesDispatcherProvider
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer

internal class MessagingModule {
    internal fun provideMessagingStorage(
        context: Context,
        storageType: StorageType
    ) = StorageBuilder.build(
        "zendesk.messaging.android",
        context,
        storageType
    )

    internal fun provideStorageType(
        messagingStorageSerializer: MessagingStorageSerializer
    ): StorageType = StorageType.Encrypted(
        messagingStorageSerializer
    )

    fun provideConversationCache(
        dispatchers: CoroutinesDispatcherProvider,
        storage: Storage
    ) = zendesk.messaging.android.internal.conversationscreen.cache.a_2(
        dispatchers.b(),
        storage
    )

    @Named
    internal fun provideMoshi(): Moshi {
        // A default Moshi with no extra adapters registered.
        return Moshi.Builder().build()
    }
}
