package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.beans.ConversationItem
import javax.inject.Inject

/**
 * Logs conversation items and the user's answers to the app's prompts.
 */
class LogUtil @Inject constructor(private val pingerLogger: PingerLogger) {
    fun logConversationItems(items: List<ConversationItem>) = items.forEach { pingerLogger.info(it.toString()) }

    /** The stars picked in the rate-us dialog; -1 when it was cancelled. */
    fun logStarRating(rating: Int) {
        pingerLogger.logMessage("Rate us: star rating $rating")
    }
}
