package com.galvidex.textfree.call.notifications

/**
 * The notices of a user who has no number yet, as the app's receivers ask for them (`TextfreeAlarmReceiver`).
 * `TFNotificationManager` implements it; the app scope binds it there.
 */
interface NotificationManagerType {
    fun showReserveNumberExpiredNotification()

    fun cancelReserveNumberExpiredNotification()
}
