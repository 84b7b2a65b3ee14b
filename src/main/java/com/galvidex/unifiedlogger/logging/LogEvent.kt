package com.galvidex.unifiedlogger.logging

/**
 * What is written to the unified log; it goes to Logback as the argument of its message.
 */
open class LogEvent(val logMessage: String) {

    class LoggedException(message: String) : LogEvent(message)
}
