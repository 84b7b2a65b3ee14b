package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/** Logs the brand messages' and info bars' Braze events. */
class PingerBrazeLogger @Inject constructor(private val pingerLogger: PingerLogger) {

    fun logBsmEvent(event: String, brazeMetadata: String?) {
        pingerLogger.logMessage("Braze $event: $brazeMetadata")
    }
}
