package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import brazemessage.BrazeMessageData
import javax.inject.Inject
import org.json.JSONObject

/** Logs the brand messages' and info bars' Braze events, and the advertising id handed to Braze. */
class PingerBrazeLogger @Inject constructor(private val pingerLogger: PingerLogger) {

    /** Whether the brand message's [brazeMetadata] holds a Braze in-app message. */
    fun isBrazeMessage(brazeMetadata: String): Boolean =
        runCatching { JSONObject(brazeMetadata).has(BrazeMessageData.KEY_IN_APP_MESSAGE) }.getOrDefault(false)

    fun logBsmEvent(event: String, brazeMetadata: String?) {
        pingerLogger.logMessage("Braze $event: $brazeMetadata")
    }

    fun logAdvertisingId(advertisingId: String, limitAdTrackingEnabled: Boolean) {
        pingerLogger.logMessage("Braze advertising id: $advertisingId, ad tracking limited: $limitAdTrackingEnabled")
    }
}
