package com.galvidex.textfree.call.notifications.messages.presentation

/**
 * The new messages notification as shown.
 */
interface MessageNotificationView {
    /** Shows [title] and [text]; replaces the one shown before. */
    fun showNotification(title: String, text: String?)

    fun cancelNotification()
}
