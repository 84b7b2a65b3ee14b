package com.galvidex.unifiedlogger.logging

/**
 * Where the app's log lines go, by level.
 */
interface UnifiedLoggerSink {
    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
