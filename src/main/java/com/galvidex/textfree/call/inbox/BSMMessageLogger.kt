/*
 * Turns a tap on a brand item in the inbox into a "bsm_click" event for the injected logger, sent
 * together with that item's own metadata.
 */
package com.galvidex.textfree.call.inbox

import com.galvidex.textfree.call.inbox.usecases.UpdateBrazeDataUseCase
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import inbox.InboxTextItem
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Logs the user's taps on brand messages in the inbox. */
class BSMMessageLogger @Inject constructor(
    private val updateBrazeDataUseCase: UpdateBrazeDataUseCase,
    private val pingerBrazeLogger: PingerBrazeLogger,
    private val brazeWrapper: BrazeWrapper,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    fun logClick(bsmInboxItem: InboxTextItem) {
        // Runs synchronously on the caller's thread and does not suspend.
        pingerBrazeLogger.logBsmEvent("bsm_click", bsmInboxItem.brazeMetadata)
    }
}
