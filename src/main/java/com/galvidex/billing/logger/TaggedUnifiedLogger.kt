/*
 * Forwards billing messages to the UnifiedLogger with a [Billing] prefix, at INFO or WARNING level
 * depending on the method called.
 */
package com.galvidex.billing.logger

import com.galvidex.unifiedlogger.logging.LogEvent
import com.galvidex.unifiedlogger.logging.UnifiedLogger

import java.util.logging.Level

import javax.inject.Inject

/**
 * Tagged to communicate via the unified logging interface.
 */
class TaggedUnifiedLogger @Inject constructor(
    private val unifiedLogger: UnifiedLogger
) {

    /**
     * The prefix is added in the string itself, so every event text starts with [Billing].
     */
    fun logInfo(message: String) {
        unifiedLogger.log(
            logEvent = LogEvent("[Billing] $message"),
            level = Level.INFO
        )
    }

    fun logWarning(message: String) {
        unifiedLogger.log(
            logEvent = LogEvent("[Billing] $message"),
            level = Level.WARNING
        )
    }

}
