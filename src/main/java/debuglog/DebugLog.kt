package debuglog

import timber.log.Timber

/** Logs what a developer should look at. */
object DebugLog {
    fun error(message: String) = Timber.e(message)
}
