package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/** Logs the user's answers to the app's prompts. */
class LogUtil @Inject constructor(private val pingerLogger: PingerLogger) {

    /** The stars picked in the rate-us dialog; -1 when it was cancelled. */
    fun logStarRating(rating: Int) {
        pingerLogger.logMessage("Rate us: star rating $rating")
    }
}
