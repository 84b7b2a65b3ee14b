package dt

import timber.log.Timber

/**
 * Debug log of the analytics library.
 */
object DebugLog {
    @JvmStatic
    fun logError(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logInfo(message: String) = Timber.i(message)

    @JvmStatic
    fun logSevere(message: String) = Timber.e(message)
}
