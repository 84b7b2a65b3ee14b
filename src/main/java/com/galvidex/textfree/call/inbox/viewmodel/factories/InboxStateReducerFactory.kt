/*
 * Maps state-changing inbox intents to reducers over InboxState, each built from the value the
 * intent carries; any other intent gets null.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import com.galvidex.textfree.call.inbox.viewmodel.reducers.SortInfoItemsReducer
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UnreadCountReducer
import com.galvidex.textfree.call.inbox.viewmodel.reducers.RefreshingReducer
import javax.inject.Inject

class InboxStateReducerFactory @Inject constructor() {
    fun createReducer(intent: InboxIntent): MviReducer<InboxState>? {
        // A new reducer is built per call, so the intent's unreadCount, infoItems or isRefreshing
        // value is fixed into that instance.
        return when (intent) {
            is InboxIntent.ReducerIntent -> UnreadCountReducer(intent.unreadCount)
            is InboxIntent.LoadedBsmsEvent -> SortInfoItemsReducer(intent.infoItems)
            is InboxIntent.SelectionIntent -> RefreshingReducer(intent.isRefreshing)
            else -> null
        }
    }
}
