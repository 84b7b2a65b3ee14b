package e7

import timber.log.Timber

/**
 * Checks that report a condition that does not hold, without stopping the app; [checkArgument] refuses a wrong
 * argument.
 */
object Assertions {
    @JvmStatic
    fun assertTrue(condition: Boolean, message: String) {
        if (!condition) {
            Timber.e(message)
        }
    }

    @JvmStatic
    fun check(condition: Boolean, message: String) = assertTrue(condition, message)

    @JvmStatic
    fun assertTrue(condition: Boolean) = assertTrue(condition, "Assertion failed")

    /** Logs [message] as a warning when [condition] does not hold. */
    @JvmStatic
    fun warn(condition: Boolean, message: String) {
        if (!condition) {
            Timber.w(message)
        }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}
