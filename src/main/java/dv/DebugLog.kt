/*
 * Forwards each message or throwable straight to Timber at a fixed priority, static for Java
 * callers.
 */
package dv

import timber.log.Timber

/**
 * Debug log of the utilities library.
 */
object DebugLog {
    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun error(message: String) = Timber.e(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    /**
     * Logs the throwable with its stack trace at error level, with no message.
     */
    @JvmStatic
    fun logException(throwable: Throwable) = Timber.e(throwable)
}
