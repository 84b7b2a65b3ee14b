package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/** Logs the rate-us answers for the data warehouse. */
class DataWarehouseLogUtil @Inject constructor(private val pingerLogger: PingerLogger) {

    fun logRateUsFeedback(starRating: Int) {
        pingerLogger.logMessage("Data warehouse: rate us feedback, $starRating stars")
    }

    fun logRateUsDismissed(starRating: Int) {
        pingerLogger.logMessage("Data warehouse: rate us dismissed, $starRating stars")
    }
}
