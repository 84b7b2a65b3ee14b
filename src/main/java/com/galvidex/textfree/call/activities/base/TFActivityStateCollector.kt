/*
 * Adapts a flow to the activity: each emitted TFActivityState is passed in order to its suspending
 * onStateChange.
 */
package com.galvidex.textfree.call.activities.base

import kotlinx.coroutines.flow.FlowCollector

class TFActivityStateCollector(private val activity: TFActivity) : FlowCollector<TFActivityState> {

    override suspend fun emit(value: TFActivityState) {
        handleState(value)
    }

    private suspend fun handleState(state: TFActivityState) {
        activity.onStateChange(state)
    }
}
