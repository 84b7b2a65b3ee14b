package com.galvidex.textfree.call.notifications.ongoingcall.presentation

/**
 * The ongoing call notification, as its presenter drives it.
 */
interface OngoingCallNotificationView {
    fun showNotification(item: OngoingCallNotificationItem)

    fun cancelNotification()

    fun createNotificationChannel(name: String)
}
