/*
 * Writes the app's log lines through Timber, turning java.util.logging levels into Android log
 * priorities. Every helper funnels into the open log(level, message), so a subclass that overrides
 * it sees all output. One shared instance serves code outside injection, and StepLogger times each
 * step of a sequence from its start.
 */
package com.galvidex.common.logger

import android.os.SystemClock
import android.util.Log
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The app's log, at java.util.logging levels.
 */
@Singleton
open class PingerLogger @Inject constructor() {

    open fun log(level: Level, message: String) {
        // Thresholds are checked from the highest down: SEVERE (1000) gives ERROR, WARNING (900)
        // WARN, INFO (800) INFO, and CONFIG (700), FINE (500) or FINEST (300) fall to DEBUG.
        val priority = when {
            level.intValue() >= Level.SEVERE.intValue() -> Log.ERROR
            level.intValue() >= Level.WARNING.intValue() -> Log.WARN
            level.intValue() >= Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
        Timber.log(priority, message)
    }

    fun log(level: Level, throwable: Throwable) = log(level, Log.getStackTraceString(throwable))

    /**
     * A null message is written as the text null, not skipped.
     */
    fun info(message: String?) = log(Level.INFO, message.toString())

    fun debug(message: String?) = log(Level.FINE, message.toString())

    /** Logs [message] about [tag] (the object it is about). */
    fun log(tag: String?, level: Level, message: String) = log(level, "$tag: $message")

    fun error(message: String?) = log(Level.SEVERE, message.toString())

    fun logMessage(message: String?) = log(Level.INFO, message.toString())

    fun logException(level: Level, throwable: Throwable) = log(level, Log.getStackTraceString(throwable))

    fun log(message: String?) = log(Level.INFO, message.toString())

    fun w(message: String?) = log(Level.WARNING, message.toString())

    fun verbose(message: String?) = log(Level.FINEST, message.toString())

    fun logThrowable(level: Level, throwable: Throwable) = logException(level, throwable)

    /**
     * Logs the steps of a named sequence, each with the time since the sequence began.
     */
    class StepLogger(private val name: String) {
        // elapsedRealtime keeps counting through deep sleep and ignores clock changes; steps go
        // through the shared instance.
        private val start = SystemClock.elapsedRealtime()

        fun logStep(step: String) {
            getInstance().log(Level.FINE, "$name step $step at ${SystemClock.elapsedRealtime() - start} ms")
        }
    }

    companion object {
        private val instance = PingerLogger()

        /** The log for code that is not injected. */
        @JvmStatic
        fun getInstance(): PingerLogger = instance
    }
}
