/*
 * Forwards the app's error logging to Timber.
 */
package logging

import timber.log.Timber

/**
 * The app's log.
 */
object AppLogger {
    @JvmStatic
    fun logError(message: String) = Timber.e(message)

    /**
     * Logs the throwable and its stack trace at error level, with no message.
     */
    @JvmStatic
    fun logException(throwable: Throwable) = Timber.e(throwable)
}
