/*
 * Checks once whether a Braze session has started, using the session flag in BrazePreferences.
 * BrazeSessionMonitor clears that flag and then updates it from Braze session events before
 * scheduling this task.
 */
package com.galvidex.common.braze.logging

import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.store.preferences.BrazePreferences

import log.DebugLog

import java.util.TimerTask
import java.util.concurrent.TimeoutException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Checks whether a Braze session has started and logs a non-fatal error if it has not.
 */

@Singleton
class BrazeSessionTimerTask @Inject constructor(
    private val crashlyticsLogger: CrashlyticsLogger,
    private val brazePreferences: BrazePreferences,
) : TimerTask() {

    override fun run() {
        // True only if a SESSION_STARTED event arrived before the timer fired.
        if (brazePreferences.isSessionStarted()) {
            DebugLog.e("Braze session timer ended successfully.")
        } else {
            DebugLog.e("Braze session timer ended without session. Log non fatal")

            // The exception is only built and handed to the logger as a non-fatal record, never
            // thrown.
            crashlyticsLogger.logNonFatal(TimeoutException("BrazeSessionNotStarted"))
        }
    }
}
