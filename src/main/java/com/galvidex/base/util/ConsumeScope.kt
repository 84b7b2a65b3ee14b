package com.galvidex.base.util

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A one-shot value (an event or command): the first [consume] hands the value to its block, every
 * later call does nothing, so a value re-delivered to a new collector is not handled twice.
 */
class ConsumeScope<T>(val value: T) {

    private val consumed = AtomicBoolean(false)

    fun consume(block: (T) -> Unit) {
        if (consumed.compareAndSet(false, true)) {
            block(value)
        }
    }
}
