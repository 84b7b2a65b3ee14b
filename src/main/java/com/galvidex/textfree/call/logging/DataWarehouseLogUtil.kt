package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject
import network.ErrorResponse

/**
 * Tells which failed requests the server caused, and logs the rate-us answers for the data warehouse.
 */
class DataWarehouseLogUtil @Inject constructor(private val pingerLogger: PingerLogger) {
    /** An HTTP status of 500 or more. */
    fun isServerError(errorResponse: ErrorResponse?): Boolean = (errorResponse?.errorCode ?: 0) >= 500

    fun logRateUsFeedback(starRating: Int) {
        pingerLogger.logMessage("Data warehouse: rate us feedback, $starRating stars")
    }

    fun logRateUsDismissed(starRating: Int) {
        pingerLogger.logMessage("Data warehouse: rate us dismissed, $starRating stars")
    }
}
