package com.galvidex.common.logger

import java.util.logging.Level
import java.util.logging.Logger

/**
 * The app's log. Only what this area's callers use: a message at a level, written to the
 * java.util.logging logger "PingerLogger".
 */
open class PingerLogger {

    open fun log(level: Level, message: String) {
        logger.log(level, message)
    }

    private companion object {
        val logger: Logger = Logger.getLogger("PingerLogger")
    }
}
