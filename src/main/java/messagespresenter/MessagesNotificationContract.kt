package messagespresenter

/**
 * What the new messages notification presents. No class of the first commit calls it yet.
 */
interface MessagesNotificationContract
