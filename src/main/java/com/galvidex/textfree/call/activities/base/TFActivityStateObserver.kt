package com.galvidex.textfree.call.activities.base

/**
 * Suspends while collecting the view model's states and returns only when the flow ends or is
 * cancelled.
 */
internal suspend fun TFActivity.observeStates() {

    tfActivityViewModel.state.collect(TFActivityStateCollector(this))
}
