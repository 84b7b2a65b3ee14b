package com.galvidex.base.component

/**
 * A flow of logged steps (such as registration): its events are logged only while it is active.
 */
open class LogEventFlow<E> {

    enum class State { ACTIVE, INACTIVE }

    var state: State = State.INACTIVE
        private set

    fun setState(state: State) {
        this.state = state
    }

    fun logEvent(event: E) {
        if (state == State.ACTIVE) onEvent(event)
    }

    protected open fun onEvent(event: E) {}
}
