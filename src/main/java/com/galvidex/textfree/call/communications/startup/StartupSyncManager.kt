/*
 * Runs a paged download of recent communications at startup. startSyncingLatestCommunications
 * marks the sync as active and, on an IO coroutine, may clear stored conversation items, counts
 * the attempt and sends the first page request with no previous key. Each request runs on the
 * single-thread executor, and its RequestCallback gets this manager. startSync then either asks
 * for the next page from preferences.nextBefore or finishes. Finishing clears the paging state,
 * stores the last value passed to setSyncKey as nextSince, resets timing and notifies the lazily
 * fetched StartupCallback.
 */
package com.galvidex.textfree.call.communications.startup

import communicationsparams.GetLatestCommunicationsParam as LatestCommunicationsRequest
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.textfree.call.communications.CommunicationsResponseHandler
import com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService
import com.galvidex.textfree.call.configuration.StartupModeConfigurationProvider
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.logging.FmsLiteJSONEventLogger
import com.galvidex.textfree.call.util.communication.CommunicationsTimingAgregator
import com.galvidex.textfree.call.util.helpers.InfobarController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import toothpick.Lazy
import uq.TimingLogger
import uq.TimingLoggerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StartupSyncManager @Inject constructor(
    timingLoggerProvider: TimingLoggerProvider,
    private val executor: SingleThreadExecutorService,
    private val requestProvider: PRRRequestProvider,
    private val modeConfig: StartupModeConfigurationProvider,
    private val responseHandler: CommunicationsResponseHandler,
    private val infobarController: InfobarController,
    private val eventLogger: FmsLiteJSONEventLogger,
    private val timingAggregator: CommunicationsTimingAgregator,
    private val preferences: PersistentCommunicationPreferences,
    private val gateway: TextfreeGateway,
    private val syncCallback: Lazy<StartupCallback>
) {

    private var syncKey: String? = null
    private var syncJob: Job? = null
    private var syncing: Boolean = false
    val timingTracker: TimingLogger = timingLoggerProvider.createLogger("communications-performance", "request")

    /**
     * For the first page (stored count 0) the size is min(initial, max), so with 500 and 5000 it
     * is 500. Later pages use min(page, max minus stored count), so with 4500 stored and a page of
     * 1000 it is 500, which brings the total to the max.
     */
    private fun computeBatchSize(): Int {
        val maxCount = modeConfig.getMaxCount()
        val originalSize = preferences.getStartupItemCount()
        return if (originalSize == 0) {
            minOf(modeConfig.getInitialPageSize(), maxCount)
        } else {
            minOf(modeConfig.getPageSize(), maxCount - originalSize)
        }
    }

    private fun submitRequest(shouldCheckReceivedMessages: Boolean, batchSize: Int, lastSyncKey: String?) {
        // The request is built and sent on the executor's thread, not the caller's, so the sends
        // run one after another.
        executor.submit {
            requestProvider.makeRequest(
                "get_latest_communications",
                LatestCommunicationsRequest(batchSize, lastSyncKey),
                RequestCallback(
                    shouldCheckReceivedMessages,
                    responseHandler,
                    timingTracker,
                    preferences,
                    this@StartupSyncManager
                )
            )
        }
    }

    /**
     * A stored count equal to the max (for example 5000 of 5000) already counts as reached.
     */
    private fun isMaxCountReached(): Boolean {
        val totalMessageCount = preferences.getStartupItemCount()
        return totalMessageCount >= modeConfig.getMaxCount()
    }

    /**
     * When hasMoreMessages is false or the max is reached, the sync ends in this order: log, clear
     * paging, save nextSince, finishSync, then the callback.
     */
    fun startSync(shouldCheckReceivedMessages: Boolean, hasMoreMessages: Boolean) {
        if (hasMoreMessages && !isMaxCountReached()) {
            submitRequest(
                shouldCheckReceivedMessages,
                computeBatchSize(),
                preferences.nextBefore
            )
        } else {
            eventLogger.logStartupSyncFinished(hasMoreMessages)
            preferences.clearStartupPaging()
            preferences.nextSince = syncKey
            finishSync()
            syncCallback.get().onSyncComplete(shouldCheckReceivedMessages)
        }
    }

    fun isSyncing(): Boolean = syncing

    fun setSyncKey(syncKey: String?) {
        this.syncKey = syncKey
    }

    fun startSyncingLatestCommunications(shouldCheckReceivedMessages: Boolean) {
        // Calls made while a sync is active are ignored until finishSync clears the flag.
        if (!syncing) {
            // The syncing flag is set before this job is launched, ahead of the local cleanup.
            syncing = true
            syncJob = CoroutineScope(Dispatchers.IO).launch {
                preferences.setStartupPending(false)
                // Clear stored conversation items while attempts remain
                if (preferences.phaseTwoAttempts < modeConfig.getStartupSyncRetries()) {
                    val rowsDeleted = gateway.deleteAllConversationItems()
                    timingTracker.log("Deleted $rowsDeleted conversation items")
                }
                // The counter rises on every run. With the default retries (3 + 1 = 4), runs at
                // counts 0 through 3 delete items, and later runs keep them.
                preferences.setPhaseTwoAttempts(
                    preferences.phaseTwoAttempts + 1
                )
                syncing = true
                timingTracker.end("communications-performance", "request")
                infobarController.setSyncing(true)
                // No previous key is passed for the first page. Later pages use preferences.nextBefore.
                submitRequest(
                    shouldCheckReceivedMessages,
                    computeBatchSize(),
                    null
                )
            }
        }
    }

    /**
     * Cancels the launched job and clears the flag so that a new sync can start. Timing is
     * recorded before it is reset.
     */
    fun finishSync() {
        syncJob?.cancel()
        syncing = false
        infobarController.setSyncing(false)
        timingAggregator.record(timingTracker)
        timingTracker.reset()
    }
}
