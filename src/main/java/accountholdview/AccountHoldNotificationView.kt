package accountholdview

/**
 * The account-on-hold notification as shown. No class of the first commit calls it yet.
 */
interface AccountHoldNotificationView
