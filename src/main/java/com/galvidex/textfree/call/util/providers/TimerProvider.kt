/*
 * Runs a callback once after a delay, each call on its own new Timer, which is returned so the
 * caller can cancel it.
 */
package com.galvidex.textfree.call.util.providers

import java.util.Timer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimerProvider @Inject constructor() {
    fun scheduleTimer(onRun: () -> Unit, delay: Long): Timer {
        return Timer().apply {
            schedule(OnRunTask(onRun), delay)
        }
    }
}
