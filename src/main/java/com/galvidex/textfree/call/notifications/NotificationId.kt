package com.galvidex.textfree.call.notifications

/**
 * The fixed ids the app's notifications are posted under.
 */
enum class NotificationId(val id: Int) {
    ONGOING_CALL_NOTIFICATION(4)
}
