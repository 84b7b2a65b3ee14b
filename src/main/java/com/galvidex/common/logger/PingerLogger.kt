package com.galvidex.common.logger

import java.util.logging.Level
import java.util.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's log of what it does.
 */
@Singleton
class PingerLogger @Inject constructor() {
    private val logger: Logger = Logger.getLogger("PingerLogger")

    fun info(message: String?) = logger.log(Level.INFO, message)

    fun error(message: String?) = logger.log(Level.SEVERE, message)

    fun logMessage(message: String?) = logger.log(Level.INFO, message)

    fun logException(level: Level, throwable: Throwable) = logger.log(level, throwable.message, throwable)
}
