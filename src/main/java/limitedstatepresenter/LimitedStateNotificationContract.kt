package limitedstatepresenter

/**
 * What the limited-state notification presents. No class of the first commit calls it yet.
 */
interface LimitedStateNotificationContract
