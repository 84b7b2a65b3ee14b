package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/** Logs the brand messages' and info bars' Braze events, and the advertising id handed to Braze. */
class PingerBrazeLogger @Inject constructor(private val pingerLogger: PingerLogger) {

    fun logBsmEvent(event: String, brazeMetadata: String?) {
        pingerLogger.logMessage("Braze $event: $brazeMetadata")
    }

    fun logAdvertisingId(advertisingId: String, limitAdTrackingEnabled: Boolean) {
        pingerLogger.logMessage("Braze advertising id: $advertisingId, ad tracking limited: $limitAdTrackingEnabled")
    }
}
