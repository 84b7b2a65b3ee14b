/*
 * Routes each GroupDetailsIntent to its handler. LoadGroup, the only intent, goes to
 * LoadGroupDetailsAction, which is resolved on the first get().
 */
package com.galvidex.textfree.call.group.viewmodel.actions

import com.galvidex.textfree.call.group.viewmodel.GroupDetailsAction
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsIntent
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsViewModel
import toothpick.Lazy
import javax.inject.Inject

class MainGroupDetailsAction @Inject constructor(
    private val loadGroupDetailsAction: Lazy<LoadGroupDetailsAction>
) : GroupDetailsAction {
    /**
     * Runs in the caller's coroutine, so the view model's handleIntent suspends until the load
     * finishes.
     */
    override suspend fun execute(viewModel: GroupDetailsViewModel, intent: GroupDetailsIntent) {
        when (intent) {
            is GroupDetailsIntent.LoadGroup -> loadGroupDetailsAction.get().execute(viewModel, intent)
        }
    }
}
