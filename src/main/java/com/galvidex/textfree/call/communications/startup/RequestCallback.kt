package com.galvidex.textfree.call.communications.startup

import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.pingerrestrequest.communications.model.GetLatestCommunicationsResponse
import com.galvidex.textfree.call.communications.CommunicationsResponseHandler
import network.ErrorResponse
import network.NetworkCallback
import network.SuccessResponse
import timing.TimingLogger

/**
 * Stores one page of the startup sync and goes on with the next. The first page's sync point
 * becomes the key later syncs start from; a failure ends the startup sync where it is.
 */
class RequestCallback(
    private val shouldCheckReceivedMessages: Boolean,
    private val responseHandler: CommunicationsResponseHandler,
    private val timingTracker: TimingLogger,
    private val preferences: PersistentCommunicationPreferences,
    private val startupSyncManager: StartupSyncManager,
) : NetworkCallback {

    override fun onSuccess(successResponse: SuccessResponse?) {
        val result = (successResponse as GetLatestCommunicationsResponse).data
        timingTracker.addSplit("received ${result.communications.size} items")
        if (preferences.nextBefore == null) {
            startupSyncManager.setSyncKey(result.nextSince)
        }
        responseHandler.handleCommunications(result.communications, false)
        preferences.setStartupItemCount(preferences.getStartupItemCount() + result.communications.size)
        preferences.setNextBefore(result.before)
        startupSyncManager.startSync(shouldCheckReceivedMessages, result.before != null)
    }

    override fun onError(errorResponse: ErrorResponse?) {
        timingTracker.addSplit("failed: ${errorResponse?.errorCode}")
        startupSyncManager.finishSync()
    }
}
