package incomingcallpresenter

/**
 * What the incoming call notification presents. No class of the first commit calls it yet.
 */
interface IncomingCallNotificationContract
