package com.galvidex.textfree.call.communications

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.RequestService
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsResponse
import com.galvidex.textfree.call.configuration.SyncUpModeConfigurationProvider
import com.galvidex.textfree.call.util.helpers.InfobarController
import network.ErrorResponse
import network.NetworkCallback
import network.SuccessResponse

/**
 * One get communications request since [nextSince], run on the model's executor. Each page is
 * stored through the model (an initial request replaces what is stored); while the server has
 * more, the next page is fetched, and the model's sync flag is cleared when the sync ends, with
 * the result told to [callback].
 */
class ContactItem(
    private val initialRequest: Boolean,
    private val isFmsLiteEnabled: Boolean,
    private val nextSince: String?,
    private val isRefresh: Boolean,
    private val syncUpModeConfigurationProvider: SyncUpModeConfigurationProvider,
    private val prrRequestProvider: PRRRequestProvider,
    private val pingerLogger: PingerLogger,
    private val requestService: RequestService,
    private val startupCallback: PingerCommunicationsModel,
    private val infobarController: InfobarController,
    private val callback: BsmCommunicationsCallback?,
) : Runnable {

    override fun run() {
        infobarController.setSyncing(true)
        prrRequestProvider.makeRequest("get_communications", nextSince ?: "", object : NetworkCallback {
            override fun onSuccess(successResponse: SuccessResponse?) {
                val response = successResponse as? GetCommunicationsResponse
                if (response == null || startupCallback.shouldInterruptLoop(response)) {
                    finish()
                    callback?.onSuccess()
                    return
                }
                startupCallback.handleCommunicationsResponse(response, initialRequest)
                if (response.data.moreCommunicationsAvailable) {
                    startupCallback.fetchLatestCommunications(isRefresh = isRefresh, callback = callback)
                } else {
                    finish()
                    callback?.onSuccess()
                }
            }

            override fun onError(errorResponse: ErrorResponse?) {
                pingerLogger.info("FMS: get communications failed: ${errorResponse?.errorCode}")
                finish()
                callback?.onError(errorResponse?.errorCode ?: 0)
            }
        })
    }

    private fun finish() {
        infobarController.setSyncing(false)
        startupCallback.clearSyncFlag()
    }
}
