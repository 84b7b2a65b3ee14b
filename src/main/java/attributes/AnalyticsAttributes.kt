package attributes

/**
 * Names of the user attributes sent to the analytics providers.
 */
object AnalyticsAttributes {
    object Location {
        const val HAS_ACCESS_TO_LOCATION = "has_access_to_location"
    }
}
