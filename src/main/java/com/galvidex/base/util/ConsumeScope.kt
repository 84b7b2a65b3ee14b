package com.galvidex.base.util

/**
 * A one-time event: its value is handed to the first [consume] call only, so an event replayed
 * to a new collector (a screen recreated after a configuration change) is not handled twice.
 */
class ConsumeScope<T>(private val value: T) {

    private var consumed = false

    fun consume(block: ConsumeScope<T>.(T) -> Unit) {
        if (consumed) return
        consumed = true
        block(value)
    }
}
