package com.galvidex.textfree.call.inbox.usecases

import androidx.paging.PagingData
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import dao.InboxDao
import inbox.InboxItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The inbox's items as paging data: the conversation threads of the main database, newest first,
 * read once per collection.
 */
class LoadInboxItemsUseCase @Inject constructor(
    private val inboxDao: InboxDao,
    private val conversationInboxItemConverter: ConversationInboxItemConverter,
) {
    operator fun invoke(): Flow<PagingData<InboxItem>> = flow {
        val items: List<InboxItem> = conversationInboxItemConverter.convert(inboxDao.getAll())
        emit(PagingData.from(items))
    }
}
