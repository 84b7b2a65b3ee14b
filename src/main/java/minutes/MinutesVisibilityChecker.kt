package minutes

/**
 * Whether the user's minutes (and the get minutes row) are shown.
 */
interface MinutesVisibilityChecker {
    fun isVisible(): Boolean
}
