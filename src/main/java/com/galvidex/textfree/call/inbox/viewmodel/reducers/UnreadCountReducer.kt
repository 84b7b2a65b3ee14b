/*
 * Returns a copy of the inbox state with only its unread count set to the constructor value.
 */
package com.galvidex.textfree.call.inbox.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.inbox.viewmodel.InboxState

class UnreadCountReducer(private val newUnreadCount: Int) : MviReducer<InboxState> {

	override suspend fun reduce(viewState: InboxState) =
		viewState.copy(unreadCount = newUnreadCount)
}
