/*
 * Reports slow conversation loads, logins and inbox-to-conversation transitions to Crashlytics as
 * non-fatal AssertionErrors. Each check hands LogAggregator.logIfOutOfBounds a duration, a
 * resource name and a lambda that builds the report. Login and inbox checks run only when
 * isPresentationBuild is true.
 */
package com.galvidex.textfree.call.util

import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.LogAggregator
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject

/**
 * Helper class that checks for long running log events.
 * If the call duration for an event exceeds the established time limits
 * the event is logged as a Caught Exception
 */
class PresentationBenchmarkingUtility @Inject constructor(
    private val logAggregator: LogAggregator,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val systemTimeProvider: SystemTimeProvider
) {

    /**
     * Returns both timestamps plus their difference in seconds. For example, a start of 1000 and
     * an end of 3500 give 2.5.
     */
    private fun buildDurationMessage(startTimeCurrentMillis: Long, endTimeCurrentMillis: Long): String {
        val resultTimeCurrentMillis = endTimeCurrentMillis.minus(startTimeCurrentMillis)
        return "startTimeCurrentMillis $startTimeCurrentMillis endTimeCurrentMillis: $endTimeCurrentMillis resultTimeCurrentMillis ${resultTimeCurrentMillis / 1000f}"
    }

    /** Logs how long the conversation's items took to load and how many there were. */
    fun logBenchmark(requestStartTimestamp: Long, queryDoneTimestamp: Long, isInitialLoad: Boolean, itemCount: Int) {
        // The duration is queryDone minus requestStart, and the reported text includes the item
        // count.
        logAggregator.logIfOutOfBounds(
            duration = queryDoneTimestamp - requestStartTimestamp,
            resourceName = if (isInitialLoad) "Conversation initial load" else "Conversation page load",
            doLogEvent = { crashlyticsLogger.reportError(AssertionError("ConversationLoadOutOfBounds"), "$itemCount items in $it ms") }
        )
    }

    /**
     * The end time in the message is read when the report is built, so its seconds can differ from
     * the duration being checked.
     */
    fun checkLoginDuration(duration: Long, startTimeCurrentMillis: Long, isPresentationBuild: Boolean) {
        if (isPresentationBuild) {
            logAggregator.logIfOutOfBounds(
                duration = duration,
                resourceName = "Login",
                doLogEvent = { resultDuration ->
                    crashlyticsLogger.reportError(AssertionError("LoginDurationOutOfBounds"), "Login duration out of bounds. $resultDuration${buildDurationMessage(startTimeCurrentMillis, systemTimeProvider.currentTimeMillis())}")
                })
        }
    }

    /**
     * Works like checkLoginDuration with its own error name and resource name. Here a space
     * separates the duration from the timing text.
     */
    fun checkInboxToConversation(duration: Long, startTimeCurrentMillis: Long, isPresentationBuild: Boolean) {
        if (isPresentationBuild) {
            logAggregator.logIfOutOfBounds(
                duration = duration,
                resourceName = "Inbox to Conversation",
                doLogEvent = { resultDuration ->
                    crashlyticsLogger.reportError(AssertionError("InboxToConversationDurationOutOfBounds"), "InboxToConversation duration out of bounds. $resultDuration ${buildDurationMessage(startTimeCurrentMillis, systemTimeProvider.currentTimeMillis())}")
                })
        }
    }
}
