package log

import timber.log.Timber

/**
 * Debug log of the common library.
 */
object DebugLog {
    @JvmStatic
    fun e(message: String) = Timber.e(message)
}
