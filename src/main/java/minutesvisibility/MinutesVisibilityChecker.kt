package minutesvisibility

/**
 * [minutes.MinutesVisibilityChecker] under the name the app's implementation gives it.
 */
interface MinutesVisibilityChecker : minutes.MinutesVisibilityChecker {
    fun shouldShowMinutes(): Boolean

    override fun isVisible(): Boolean = shouldShowMinutes()
}
