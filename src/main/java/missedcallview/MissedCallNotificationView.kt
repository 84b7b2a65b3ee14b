package missedcallview

/**
 * The missed call notification as shown.
 */
interface MissedCallNotificationView {
    /** Shows [title] and [text]; replaces the one shown before. */
    fun showNotification(title: String, text: String?)

    fun cancelNotification()
}
