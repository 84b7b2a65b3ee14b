package com.galvidex.textfree.call.conversation.contentcreation.view

// Default collector for observeInLifecycle: each collected value is ignored.
class LifecycleFlowCollectorThree : suspend (Any?) -> Unit {
    /**
     * Returns at once, so collection never waits on a value.
     */
    override suspend operator fun invoke(it: Any?) {
    }
}
