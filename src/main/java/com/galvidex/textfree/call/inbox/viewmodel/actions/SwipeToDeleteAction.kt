/*
 * Turns a swiped row into a confirmation request and deletes nothing itself. A conversation row
 * emits its thread id and name, a brand text row its item id and name.
 */
package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.analytics.Analytics
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.inbox.viewmodel.InboxEvent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem

/** A row was swiped away: ask the user to confirm deleting its thread or brand. */
class SwipeToDeleteAction(
    private val viewModel: InboxViewModel,
    private val item: InboxItem,
    private val analytics: Analytics,
) : MviAction {
    override suspend fun execute() {
        // An item of neither kind emits no event, so no confirmation is shown for it.
        when (item) {
            is ConversationInboxItem -> viewModel.emitEvent(InboxEvent.InboxCallItemAction(item.threadId, item.name))
            is InboxTextItem -> viewModel.emitEvent(InboxEvent.InboxTextItemAction(item.itemId, item.name))
        }
    }
}
