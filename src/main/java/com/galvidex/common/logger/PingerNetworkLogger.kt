package com.galvidex.common.logger

import java.util.function.Supplier
import java.util.logging.Level
import javax.inject.Inject

/**
 * The request layer's log, written to the app's log; messages are built only when written.
 */
class PingerNetworkLogger @Inject constructor(
    private val pingerLogger: PingerLogger
) : core.Logger, logging.Logger {

    override fun log(level: Level, message: Supplier<String>) {
        pingerLogger.log(level, message.get())
    }

    override fun debug(message: Supplier<String>) {
        pingerLogger.log(Level.FINE, message.get())
    }

    override fun logThrowable(t: Throwable) {
        pingerLogger.logException(Level.SEVERE, t)
    }
}
