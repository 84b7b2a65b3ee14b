package com.galvidex.textfree.call.push

import android.os.Bundle
import android.os.Message
import tracking.TrackedPushNotification
import com.galvidex.common.messaging.MessageHandler
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.common.net.requests.RequestGroup
import com.galvidex.common.net.requests.RequestGroupImpl
import com.galvidex.common.store.preferences.PushNotificationPreferences
import com.galvidex.textfree.call.net.requests.test.TestPushChannel
import com.galvidex.textfree.call.net.requests.test.TestPushNotificationTracking
import com.galvidex.textfree.call.push.domain.usecases.ReportPushNotificationReceived
import com.galvidex.textfree.call.push.domain.usecases.ReportTestPushNotificationReceived
import com.galvidex.textfree.call.push.domain.usecases.TestPushTrigger
import com.galvidex.textfree.call.push.domain.usecases.TriggerTestPushNotification
import com.galvidex.textfree.call.util.helpers.ThreadHandler
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class tracks test push notifications received through FCM and SIP.
 *
 * Upon receiving a push notification, it checks the stored tracked entries, records the delay for a matching
 * test id, marks entries that saw another push during their lifetime and reports each entry. Tracking reports that
 * failed with an I/O error are stored and sent again once connectivity is regained.
 */
@Singleton
class PushNotificationTracker @Inject constructor(
    private val requestService: RequestService,
    private val threadHandler: ThreadHandler,
    private val preferences: PushNotificationPreferences,
    private val reportTestPushNotificationReceived: ReportTestPushNotificationReceived,
    private val reportPushNotificationReceived: ReportPushNotificationReceived,
    private val triggerTestPushNotification: TriggerTestPushNotification,
    private val logger: PushNotificationLogger
) : MessageHandler, PushTracking {
    //region Initialization

    init {
        // 1049: connectivity changes, 2148: test push tracking report responses
        requestService.register(1049, this, -1)
        // Both codes must be registered here, or onRequestCompleted never sees connectivity
        // changes or the results of tracking reports.
        requestService.register(2148, this, -1)
    }

    //endregion Initialization

    //region Push tracking handlers

    /**
     * Tests if given push notification is a match for the currently tracked FCM push notification
     */
    private fun isFcmMatch(what: Int, pushNotification: TrackedPushNotification): Boolean =
        what == 1040 && pushNotification.channel == TestPushChannel.FCM

    /**
     * Tests if given push notification is a match for the currently tracked SIP push notification
     */
    private fun isSipMatch(what: Int, pushNotification: TrackedPushNotification): Boolean =
        what == 1063 && pushNotification.channel == TestPushChannel.SIP

    /**
     * Posts the cleanup job to the delegate thread
     */
    private fun scheduleCleanup(timestamp: Long) {
        // Cleanup uses the timestamp of the push that scheduled it, not the current time, to
        // decide which entries are still within their lifetime.
        threadHandler.post(
            { cleanupExpired(timestamp) },
            "PushChannelTracking: onHandleCleanupAndReporting"
        )
    }

    /**
     * Reports each entry from among the tracked push notifications, and removes the ones that are already reported
     * or whose lifetime has expired.
     *
     * This method should be called from the update thread, as it will alter the state property with the new values for
     * tracked push notification entries.
     */
    private fun cleanupExpired(timestamp: Long) {
        // When tracking is disabled, stored entries are left as they are: nothing is reported and
        // nothing is removed.
        if (preferences.isTrackingEnabled) {
            val entries = preferences.getTrackedNotifications()
            val cleanEntries = mutableListOf<TrackedPushNotification>()
            entries.forEach { entry ->
                logger.log(
                    Level.INFO,
                    "THREADSAFE Cleanup is checking state for " +
                            "${entry.channel.typeString} ${entry.id}"
                )
                // Every stored entry is passed to reporting before the keep check, so an entry
                // dropped in this pass is still reported once.
                reportTestPushNotificationReceived(entry, timestamp)
                // An entry is kept only while it is within its lifetime and not yet reported.
                if (entry.isWithinLifetime(timestamp) && !entry.isReported) {
                    logger.log(Level.INFO, "THREADSAFE Cleanup is keeping ${entry.id}")
                    cleanEntries.add(entry)
                }
            }
            // This replaces the whole stored list, so an empty result clears all tracked entries.
            preferences.setTrackedNotifications(cleanEntries)
        }
    }

    /**
     * Handles a generic FCM/SIP push notification.
     *
     * It constructs a record out of the received push for logging and further analytics.
     */
    private fun handlePushReceived(what: Int, extras: Bundle, timestamp: Long) {
        // The generic report runs for every push, whether or not any entry is tracked or "fc" is
        // present.
        reportPushNotificationReceived(extras, what)
        val fc = extras.getString("fc")
        val testId = extras.getString("message", "")
        val entries = preferences.getTrackedNotifications()
        // Entries are changed in place and written back below. Expired entries are saved unchanged
        // and dropped by the cleanup pass.
        entries.forEach { entry ->
            if (!entry.isWithinLifetime(timestamp)) {
                logger.log(Level.INFO, "THREADSAFE  Not matching expired - ${entry.id} -")
            } else {
                when {
                    // A push with no "fc" code neither sets a delay nor marks any entry.
                    fc.isNullOrEmpty() -> {}
                    PushNotificationType.find(fc) == PushNotificationType.TEST_PUSH_NOTIFICATION -> {
                        if (entry.id == testId) {
                            // For example, receivedAt 1000 and timestamp 1750 give a delay of 750,
                            // in the same unit as both timestamps.
                            val delay = timestamp - entry.receivedAt
                            entry.delay = delay
                        } else {
                            markOtherPushReceived(what, entry)
                        }
                    }

                    else -> markOtherPushReceived(what, entry)
                }
            }
        }
        // This write persists the delay and the other-push flags before cleanup reads them.
        preferences.setTrackedNotifications(entries)

        // Cleanup is scheduled after the write so that it sees the updated entries.
        scheduleCleanup(timestamp)
    }

    /**
     * Handles an incoming push notification.
     *
     * This function just enqueues the caller to the assigned delegate thread for further processing.
     */
    override fun onPushReceived(extras: Bundle, what: Int, timestamp: Long) {
        // The timestamp is taken by the caller, so delays measure arrival time, not when this
        // thread gets to the push.
        threadHandler.enqueue({ handlePushReceived(what, extras, timestamp) }, "PushChannelTracking: onHandlePushReceived", false)
    }

    private fun handleTrackingFailure(trackPushNotificationData: TestPushNotificationTracking.TrackPushNotificationData) {
        threadHandler.post(
            { storeFailedTracking(trackPushNotificationData) },
            "PushChannelTracking: onHandlePushTrackingFailed"
        )
    }

    private fun storeFailedTracking(trackPushNotificationData: TestPushNotificationTracking.TrackPushNotificationData) {
        preferences.addFailedTracking(trackPushNotificationData)
    }

    /**
     * Called when connectivity has been regained.
     *
     * Sends the failed tracking reports again and triggers the test push notifications waiting for a retry.
     */
    private fun handleConnectivityRegained() {
        threadHandler.post({ retryPendingRequests() }, "PushChannelTracking: onHandleRegainConnectivity")
    }

    private fun retryPendingRequests() {
        // retry to send failed requests.
        val failedTrackings = preferences.getFailedTrackings()
        // With null or an empty list, nothing is sent.
        if (!failedTrackings.isNullOrEmpty()) {
            // All stored failures are resent together as one group.
            val failedRequests: RequestGroup = RequestGroupImpl()
            failedTrackings.forEach { failedTracking ->
                val pushTracking = TestPushNotificationTracking(failedTracking)
                failedRequests.addRequest(pushTracking)
            }
            requestService.send(failedRequests)
            // The store is cleared as soon as the group is sent. A resent report that fails again
            // with an I/O error is stored again through onRequestCompleted.
            preferences.setFailedTrackings(null)
        }
        // Both channels fire the same trigger, so if both are pending it runs twice. Each flag is
        // cleared only after its trigger.
        if (preferences.isRetryPending(TestPushChannel.FCM)) {
            triggerTestPushNotification.trigger(TestPushTrigger.RETRY_AFTER_CONNECTIVITY_GAIN)
            preferences.setRetryPending(TestPushChannel.FCM, false)
        }
        if (preferences.isRetryPending(TestPushChannel.SIP)) {
            triggerTestPushNotification.trigger(TestPushTrigger.RETRY_AFTER_CONNECTIVITY_GAIN)
            preferences.setRetryPending(TestPushChannel.SIP, false)
        }
    }

    private fun markOtherPushReceived(what: Int, entry: TrackedPushNotification) {
        // An entry is flagged only when the push came in on the entry's own channel: 1040 for FCM,
        // 1063 for SIP.
        if (isFcmMatch(what, entry) || isSipMatch(what, entry)) {
            entry.isOtherPushReceived = true
            logger.log(
                Level.INFO,
                "THREADSAFE No match, but OTHER PUSH during lifetime of ${entry.id}"
            )
        }
    }

    //region MessageHandler override
    override fun onRequestCompleted(req: Request, message: Message) {
        if (!MessageUtils.isError(message)) { // 1. in case of success response
            when (message.what) {
                2148 -> {
                    logger.log(Level.INFO, "Test Report send success")
                }
                1049 -> {
                    logger.log(Level.INFO, "Connectivity changed")
                    // Only true (connectivity regained) starts the retry. False is logged and
                    // ignored.
                    if (message.obj as Boolean) {
                        handleConnectivityRegained()
                    }
                }
            }
        } else { // 2. in case of failure response

            when (message.what) {
                2148 -> {
                    // Only I/O errors are stored for retry. Other failures of a report are
                    // dropped.
                    if (MessageUtils.isIOError(message)) {
                        handleTrackingFailure(
                            (req as TestPushNotificationTracking).trackPushNotificationData
                        )
                    }
                }
            }
        }
    }
    //endregion MessageHandler override
    //endregion Push tracking handlers
}
