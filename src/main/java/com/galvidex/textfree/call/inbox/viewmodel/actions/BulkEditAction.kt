/*
 * Turns a long press into selection mode: when the bulk-edit configuration allows it, the
 * reducer's copy of the current state replaces the view model's state; otherwise nothing changes.
 */
package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.analytics.Analytics
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UpdateSelectionModeReducer

/** A long press: the inbox enters selection mode when bulk edit is on. */
class BulkEditAction(
    private val viewModel: InboxViewModel,
    private val analytics: Analytics,
    private val bulkEditConfigurationProvider: BulkEditConfigurationProvider,
    private val updateSelectionModeReducer: UpdateSelectionModeReducer,
) : MviAction {
    override suspend fun execute() {
        // A second long press while already selecting produces the same state, because the reducer
        // just sets the flag to true.
        if (bulkEditConfigurationProvider.isBulkEditEnabled()) {
            viewModel.setState(updateSelectionModeReducer.reduce(viewModel.state.value))
        }
    }
}
