package com.galvidex.textfree.call.inbox.usecases

import androidx.paging.PagingData
import bsm.BsmThreadDao
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import dao.InboxDao
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The inbox's items as paging data: the conversation threads of the main database and the brands
 * of the BSM database in one list, newest first, read once per collection.
 */
class LoadInboxItemsUseCase @Inject constructor(
    private val inboxDao: InboxDao,
    private val bsmThreadDao: BsmThreadDao,
    private val conversationInboxItemConverter: ConversationInboxItemConverter,
) {
    operator fun invoke(): Flow<PagingData<InboxItem>> = flow {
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
        emit(PagingData.from(items))
    }

    /** Nothing runs between collections: each read ends with its collector's scope. */
    fun cancel() = Unit

    private fun InboxItem.timestamp(): Long = when (this) {
        is ConversationInboxItem -> timestamp
        is InboxTextItem -> timestamp
        else -> 0L
    }
}
