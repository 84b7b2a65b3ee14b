package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/**
 * Logs the events of the communications sync (FMS-lite).
 */
class FmsLiteJSONEventLogger @Inject constructor(private val pingerLogger: PingerLogger) {
    fun logPhaseTwoInterrupted() = pingerLogger.info("{\"event\":\"fms_phase2_interrupted\"}")

    /** The startup sync ended; [hasMoreMessages] tells that the server had more than was loaded. */
    fun logStartupSyncFinished(hasMoreMessages: Boolean) =
        pingerLogger.info("{\"event\":\"fms_startup_sync_finished\",\"has_more_messages\":$hasMoreMessages}")
}
