package com.galvidex.common.braze.logging

import com.braze.Braze
import com.braze.events.SessionStateChangedEvent
import com.galvidex.common.store.preferences.BrazePreferences

import log.DebugLog

import java.util.Timer

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Monitors the Braze session state.
 *
 * Stores whether a session is active and schedules a delayed check that a session has started.
 */

@Singleton
class BrazeSessionMonitor @Inject constructor(
    private val braze: Braze,
    private val brazeSessionTimerTask: BrazeSessionTimerTask,
    private val brazePreferences: BrazePreferences,
    private val timer: Timer,
) {

    fun startSessionTimer() {
        DebugLog.e("Braze session timer started.")
        brazePreferences.setSessionStarted(false)
        // Each call adds a new subscription; the flag is stored in preferences so the timer task
        // can read it.
        braze.subscribeToSessionUpdates { message: SessionStateChangedEvent ->
            onSessionStateChanged(message)
        }
        try {
            // The task is one shared TimerTask, so scheduling it again or on a cancelled timer
            // throws IllegalStateException; that is logged, not rethrown.
            timer.schedule(brazeSessionTimerTask, TIMER_DELAY)
        } catch (e: IllegalStateException) {
            DebugLog.e("Braze session timer exception: ${e.message}")
        }
    }

    /**
     * Only start and end events change the stored flag; other event types leave it unchanged.
     */
    private fun onSessionStateChanged(message: SessionStateChangedEvent) {
        when (message.eventType) {
            SessionStateChangedEvent.ChangeType.SESSION_STARTED -> {
                brazePreferences.setSessionStarted(true)
            }
            SessionStateChangedEvent.ChangeType.SESSION_ENDED -> {
                brazePreferences.setSessionStarted(false)
            }
            else -> {
                // no-op
            }
        }
    }

    companion object {
        // Delay in milliseconds before checking that a session has started.
        private const val TIMER_DELAY = 2000L
    }
}
