package com.galvidex.textfree.call.inbox.converters

import dao.InboxThreadRow
import inbox.ConversationInboxItem
import javax.inject.Inject

/**
 * Turns the inbox rows of the main database into inbox items, keeping their order.
 */
class ConversationInboxItemConverter @Inject constructor() {

    fun convert(rows: List<InboxThreadRow>): List<ConversationInboxItem> = rows.map { row ->
        ConversationInboxItem(
            threadId = row.id,
            name = row.address.orEmpty(),
            snippet = row.messageText.orEmpty(),
            timestamp = row.timestamp ?: 0L,
            unreadCount = row.unreadCount ?: 0,
            serverHasUnread = row.serverHasUnread != 0,
        )
    }
}
