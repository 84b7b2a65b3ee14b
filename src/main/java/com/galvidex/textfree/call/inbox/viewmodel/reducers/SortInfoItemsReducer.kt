/*
 * Replaces the inbox state's info items with the given list, in sorted order.
 */
package com.galvidex.textfree.call.inbox.viewmodel.reducers

import bsm.BsmInfo
import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.inbox.viewmodel.InboxState

class SortInfoItemsReducer(private val bsmInfoItems: List<BsmInfo>) : MviReducer<InboxState> {

	/**
	 * Reversed, so the highest priority comes first, with ties broken by the secondary key and
	 * then the tertiary key, each in descending order.
	 */
	private val infoBarComparator = compareBy<BsmInfo>(
		{ it.priority.priorityInt },
		{ it.secondarySortKey },
		{ it.tertiarySortKey },
	).reversed()

	override suspend fun reduce(viewState: InboxState) =
		viewState.copy(infoItems = bsmInfoItems.sortedWith(infoBarComparator))
}
