package preconditions

/**
 * Argument and state checks.
 */
object Checks {

    /** Throws an IllegalStateException with [message] when [condition] is false. */
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        kotlin.check(condition) { message }
    }
}
