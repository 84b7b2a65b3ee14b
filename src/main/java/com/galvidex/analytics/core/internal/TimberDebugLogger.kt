/*
 * Sends every log call to the optional delegate first, then to DebugLog. info() reaches DebugLog
 * only in debug mode, while severe() always does.
 */
package com.galvidex.analytics.core.internal

import com.galvidex.analytics.core.DebugLogger

import dt.DebugLog

public class TimberDebugLogger(private val isDebugLoggingEnabled: Boolean,
                               private val debugLogger: DebugLogger?) : DebugLogger {

    override fun error(throwable: Throwable) {
        debugLogger?.error(throwable)
        // In debug mode, errors are rethrown to the caller rather than logged.
        if (isDebugLoggingEnabled) throw throwable
        else DebugLog.logError(throwable)
    }

    override fun info(message: String) {
        debugLogger?.info(message)
        if (isDebugLoggingEnabled) DebugLog.logInfo(message)
    }

    override fun severe(message: String) {
        debugLogger?.severe(message)
        DebugLog.logSevere(message)
    }
}
