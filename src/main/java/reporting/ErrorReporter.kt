package reporting

import timber.log.Timber

/**
 * Reports an error the app can go on after, when the build reports that kind of error.
 */
object ErrorReporter {
    @JvmStatic
    fun report(enabled: Boolean, message: String) {
        if (enabled) {
            Timber.e(message)
        }
    }
}
