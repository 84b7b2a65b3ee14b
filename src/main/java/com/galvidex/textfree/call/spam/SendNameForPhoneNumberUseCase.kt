package com.galvidex.textfree.call.spam

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/**
 * Would send the name the user knows a possibly-spam number by; the first commit names no request
 * for it, so it is only logged.
 */
class SendNameForPhoneNumberUseCase @Inject constructor(private val pingerLogger: PingerLogger) {
    fun sendName(addressE164: String) {
        pingerLogger.info("No name service: name for $addressE164 not sent")
    }
}
