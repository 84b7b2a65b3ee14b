package accountholdpresenter

/**
 * What the account-on-hold notification presents. No class of the first commit calls it yet.
 */
interface AccountHoldNotificationContract
