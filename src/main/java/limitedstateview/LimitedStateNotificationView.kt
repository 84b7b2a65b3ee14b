package limitedstateview

/**
 * The limited-state notification as shown. No class of the first commit calls it yet.
 */
interface LimitedStateNotificationView
