/*
 * Forwards analytics library debug output to the app Logger at BASIC level, prefixing messages
 * with "Adlib Analytics:", and reports severe messages as warnings rather than errors.
 */
package com.galvidex.adlib.analytics

import com.galvidex.analytics.core.DebugLogger
import logging.Logger

internal class AdlibDebugLogger : DebugLogger {
    override fun error(throwable: Throwable) {
        Logger.error(Logger.LogLevel.BASIC, throwable)
    }

    override fun info(message: String) {
        Logger.info(Logger.LogLevel.BASIC, "Adlib Analytics: $message")
    }

    override fun severe(message: String) {
        Logger.warn(Logger.LogLevel.BASIC, "Adlib Analytics: $message")
    }
}
