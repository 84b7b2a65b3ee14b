/*
 * Adapts a Kotlin lambda into a TimerTask that calls it each time the timer runs the task.
 */
package com.galvidex.textfree.call.util.providers

import java.util.TimerTask

class OnRunTask(
    private val onRun: () -> Unit
) : TimerTask() {
    override fun run() {
        onRun()
    }
}
