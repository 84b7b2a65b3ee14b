package com.galvidex.common.logger

import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logs an uncaught exception to the app's log, then hands it to the handler that was the default
 * before this one.
 */
@Singleton
class PingerUncaughtExceptionHandler @Inject constructor(
    private val pingerLogger: PingerLogger
) : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun setDefaultHandler(defaultHandler: Thread.UncaughtExceptionHandler?) {
        this.defaultHandler = defaultHandler
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        pingerLogger.log(Level.SEVERE, "Uncaught exception on thread " + thread.name)
        pingerLogger.log(Level.SEVERE, throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
