package com.galvidex.textfree.call.inbox.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import javax.inject.Inject

/** Puts the inbox into selection mode (bulk edit). */
class UpdateSelectionModeReducer @Inject constructor() : MviReducer<InboxState> {

    override suspend fun reduce(viewState: InboxState) =
        viewState.copy(isInSelectionMode = true)
}
