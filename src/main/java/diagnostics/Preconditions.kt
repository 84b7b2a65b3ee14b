package diagnostics

import timber.log.Timber

/**
 * Checks that report a condition that does not hold, without stopping the app.
 */
object Preconditions {
    @JvmStatic
    fun assertTrue(condition: Boolean, message: String) {
        if (!condition) {
            Timber.e(message)
        }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) = assertTrue(condition, message)

    @JvmStatic
    fun check(condition: Boolean, message: String) = assertTrue(condition, message)

    @JvmStatic
    fun assertCondition(condition: Boolean, message: String) = assertTrue(condition, message)
}
