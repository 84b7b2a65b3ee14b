package missedcallpresenter

/**
 * What the missed call notification presents. No class of the first commit calls it yet.
 */
interface MissedCallNotificationContract
