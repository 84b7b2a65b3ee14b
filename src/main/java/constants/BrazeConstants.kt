package constants

/**
 * The names the app gives Braze.
 */
object BrazeConstants {
    /** User attributes. */
    object Key {
        const val HAS_ACCESS_TO_MICROPHONE = "has_access_to_microphone"
    }
}
