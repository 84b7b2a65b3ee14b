package com.galvidex.textfree.call.inbox.usecases

import androidx.paging.PagingData
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import bsm.BsmThreadDao
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import dao.InboxDao
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The inbox's items as paging data: the conversation threads of the main database and the brands
 * of the BSM database in one list, newest first. They are read when collected and again whenever
 * a Room transaction changes the tables they come from.
 */
class LoadInboxItemsUseCase @Inject constructor(
    private val inboxDao: InboxDao,
    private val bsmThreadDao: BsmThreadDao,
    private val conversationInboxItemConverter: ConversationInboxItemConverter,
    private val mainDatabase: MainDatabase,
    private val bsmDatabase: BSMRoomDatabase,
) {
    operator fun invoke(): Flow<PagingData<InboxItem>> = merge(
        mainDatabase.changesOf("new_thread", "conversation_item", "groups"),
        bsmDatabase.changesOf("bsm_brand", "bsm_message"),
    ).conflate().map {
        val conversations = conversationInboxItemConverter.convert(inboxDao.getAll())
        val brands = bsmThreadDao.getAll().map { row ->
            InboxTextItem(
                itemId = row.backendId,
                name = row.name.orEmpty(),
                snippet = row.preview.orEmpty(),
                timestamp = row.timestamp ?: 0L,
                unreadCount = row.unreadCount ?: 0,
                mostRecentMessageId = row.messageBackendId,
                brazeMetadata = row.appboyMetadata,
            )
        }
        val items: List<InboxItem> = (conversations + brands).sortedByDescending { it.timestamp() }
        PagingData.from(items)
    }

    /** Nothing runs between collections: each read ends with its collector's scope. */
    fun cancel() = Unit

    /** Emits once at once, then after each change of [tables]. */
    private fun RoomDatabase.changesOf(vararg tables: String): Flow<Unit> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: Set<String>) {
                trySend(Unit)
            }
        }
        invalidationTracker.addObserver(observer)
        send(Unit)
        awaitClose { invalidationTracker.removeObserver(observer) }
    }

    private fun InboxItem.timestamp(): Long = when (this) {
        is ConversationInboxItem -> timestamp
        is InboxTextItem -> timestamp
        else -> 0L
    }
}
