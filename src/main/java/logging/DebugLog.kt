/*
 * Forwards the app's debug and error messages to Timber.
 */
package logging

import timber.log.Timber

/**
 * Debug log of the app.
 */
object DebugLog {
    @JvmStatic
    fun d(throwable: Throwable, message: String) = Timber.d(throwable, message)

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    /**
     * Timber fills message from args as String.format would.
     */
    @JvmStatic
    fun e(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(message: String) = Timber.e(message)
}
