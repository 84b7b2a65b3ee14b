package missedcallview

/**
 * The missed call notification as shown. No class of the first commit calls it yet.
 */
interface MissedCallNotificationView
