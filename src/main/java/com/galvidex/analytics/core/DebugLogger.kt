package com.galvidex.analytics.core

/**
 * Receives the messages and errors of the analytics library.
 */
interface DebugLogger {
    fun error(throwable: Throwable)

    fun info(message: String)

    fun severe(message: String)
}
