package com.galvidex.textfree.call.inbox.converters

import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import dao.InboxThreadRow
import inbox.ConversationInboxItem
import javax.inject.Inject

/**
 * Turns the inbox rows of the main database into inbox items, keeping their order; a thread is named by
 * the contact stored for its address, else by the address.
 */
class ConversationInboxItemConverter @Inject constructor(private val textfreeGateway: TextfreeGateway) {

    fun convert(rows: List<InboxThreadRow>): List<ConversationInboxItem> = rows.map { row ->
        ConversationInboxItem(
            threadId = row.id,
            name = row.address?.let { textfreeGateway.getContact(it)?.displayName } ?: row.address.orEmpty(),
            snippet = row.messageText.orEmpty(),
            timestamp = row.timestamp ?: 0L,
            unreadCount = row.unreadCount ?: 0,
            serverHasUnread = row.serverHasUnread != 0,
            address = row.address.orEmpty(),
        )
    }
}
