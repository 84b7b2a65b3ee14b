/*
 * Returns a copy of the inbox state with only its refreshing flag set to the constructor value.
 */
package com.galvidex.textfree.call.inbox.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.inbox.viewmodel.InboxState

class RefreshingReducer(private val isRefreshing: Boolean) : MviReducer<InboxState> {

	override suspend fun reduce(viewState: InboxState) =
		viewState.copy(isRefreshing = isRefreshing)
}
