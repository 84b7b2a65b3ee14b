/*
 * Loads the active info bars by collecting the use case's flow and dispatching each emitted list
 * to the view model as a LoadedBsmsEvent.
 */
package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.inbox.usecases.ObserveActiveBSMInfoUseCase
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel

/** Loads the active info bars into the inbox's state. */
class LoadBsmInfoAction(
    private val viewModel: InboxViewModel,
    private val observeActiveBSMInfoUseCase: ObserveActiveBSMInfoUseCase,
) : MviAction {
    override suspend fun execute() {
        // collect suspends until the flow completes, so execute keeps running while the
        // observation lasts.
        observeActiveBSMInfoUseCase().collect { viewModel.dispatch(InboxIntent.LoadedBsmsEvent(it)) }
    }
}
