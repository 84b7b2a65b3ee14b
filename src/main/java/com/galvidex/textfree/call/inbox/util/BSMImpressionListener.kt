/*
 * Reports that a BSM message was viewed. sendImpression starts a coroutine on the IO dispatcher.
 * If the marker carries non-empty Braze metadata that the Braze logger accepts,
 * sendBrazeImpression parses it, logs the in-app impression once, and stores the updated data
 * under the most recent message id. A bsm_reporting request is then sent with the inbox source,
 * item id and message id.
 */
package com.galvidex.textfree.call.inbox.util

import brazemessage.BrazeMessageData
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.inbox.usecases.UpdateBrazeDataUseCase
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.net.requests.log.bsm.BSMReportingParams
import com.galvidex.textfree.call.net.requests.log.bsm.BSMReportingRequest
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Listener for impressions of BSM messages.
 */
class BSMImpressionListener @Inject constructor(
    private val pingerBrazeLogger: PingerBrazeLogger,
    private val brazeWrapper: BrazeWrapper,
    private val updateBrazeDataUseCase: UpdateBrazeDataUseCase,
    private val pingerLogger: PingerLogger,
    private val pingerRequestProvider: PingerRequestProvider,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) {

    /**
     * Sends the view impression for a BSM message: logs it to Braze when it carries Braze metadata,
     * then sends the BSM reporting request.
     */
    fun sendImpression(messageMarker: BSMMessageMarker) {
        // A new scope is created on each call, so the work has no parent job from the caller and
        // sendImpression returns at once.
        CoroutineScope(coroutineDispatcherProvider.io).launch {
            messageMarker.brazeMetadata?.let { brazeData ->
                if (brazeData.isNotEmpty() && pingerBrazeLogger.isBrazeMessage(brazeData)) {
                    sendBrazeImpression(brazeData, messageMarker.mostRecentMessageId)
                }
            }
            // This request is sent whether or not Braze metadata is present, and a caught
            // JSONException does not stop it.
            pingerRequestProvider.sendRequest("bsm_reporting", BSMReportingParams(BSMReportingRequest.Source.INBOX, messageMarker.itemId, messageMarker.mostRecentMessageId), false)
        }
    }

    private suspend fun sendBrazeImpression(brazeMetadata: String, mostRecentMessageId: String) {
        try {
            val brazeMessage = BrazeMessageData()
            brazeMessage.parse(brazeMetadata, brazeWrapper)
            // The flag prevents a second Braze log; setting it and saving through
            // updateBrazeDataUseCase records it.
            if (!brazeMessage.isImpressionLogged()) {
                brazeMessage.inAppMessage()?.logImpression()
                brazeMessage.setImpressionLogged(true)
                updateBrazeDataUseCase.execute(mostRecentMessageId, brazeMessage)
            }
        } catch (jsonException: JSONException) {
            // Parse failures are logged and swallowed.
            pingerLogger.logThrowable(Level.SEVERE, jsonException)
        }
    }
}
