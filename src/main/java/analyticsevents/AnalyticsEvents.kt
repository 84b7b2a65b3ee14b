package analyticsevents

/** The names of the events the app logs. */
object AnalyticsEvents {
    object Event {
        const val TEXT_SENT = "text_sent"
        const val RICH_TEXT_SENT = "rich_text_sent"
    }
}
