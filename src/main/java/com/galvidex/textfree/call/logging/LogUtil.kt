package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.beans.ConversationItem
import javax.inject.Inject

/**
 * Logs conversation items.
 */
class LogUtil @Inject constructor(private val pingerLogger: PingerLogger) {
    fun logConversationItems(items: List<ConversationItem>) = items.forEach { pingerLogger.info(it.toString()) }
}
