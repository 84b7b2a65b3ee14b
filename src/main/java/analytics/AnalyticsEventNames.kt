package analytics

/**
 * Names of the analytics events the app logs.
 */
object AnalyticsEventNames {
    object Events {
        const val CUSTOM_HTML_CLOSE_CLICKED = "Custom_HTML_Close_Clicked"
    }
}
