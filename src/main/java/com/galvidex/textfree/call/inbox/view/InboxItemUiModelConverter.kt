package com.galvidex.textfree.call.inbox.view

import android.content.Context
import android.text.format.DateUtils
import com.galvidex.textfree.call.inbox.view.composables.AvatarContactInfo
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem
import inboxuimodel.ConversationItemUIModel
import inboxuimodel.EmptyItemUIModel
import inboxuimodel.InboxItemState
import javax.inject.Inject

/**
 * Turns an inbox item into what its row shows: the name, the time of the latest item, its text and whether
 * it is unread.
 */
class InboxItemUiModelConverter @Inject constructor(private val context: Context) {

    fun convert(item: InboxItem): InboxItemState = when (item) {
        is ConversationInboxItem -> row(item.name, item.timestamp, item.snippet, item.isUnread)
        is InboxTextItem -> row(item.name, item.timestamp, item.snippet, item.isUnread)
        else -> EmptyItemUIModel
    }

    private fun row(name: String, timestamp: Long, text: String, isUnread: Boolean) = ConversationItemUIModel(
        imageUrl = AvatarContactInfo(firstName = name, lastName = null, country = null, destination = name),
        title = name,
        metadataText = DateUtils.getRelativeTimeSpanString(context, timestamp).toString(),
        extraInfo = text,
        isUnread = isUnread,
    )
}
