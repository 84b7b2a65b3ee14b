package features

/**
 * Features switched on or off for this build.
 */
object FeatureFlags {
    /** The support screen opens at once instead of after holding for five seconds: not in this build. */
    @JvmStatic
    fun isFastSupportScreenEnabled(): Boolean = false
}
