package com.galvidex.textfree.call.contacts

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/**
 * What happens when a message went to a number the user blocked: it is logged.
 */
class ContactBlockingHandler @Inject constructor(private val pingerLogger: PingerLogger) {
    fun handleBlockedRecipient() {
        pingerLogger.info("Message sent to a blocked number")
    }

    fun onConversationCreated() {
        pingerLogger.info("Conversation created by a sent message")
    }
}
