package com.galvidex.textfree.call.notifications.messages.presentation

import javax.inject.Inject

/**
 * The view that shows the new messages notification.
 */
class MessagesNotificationViewProvider @Inject constructor(private val messageNotificationView: MessageNotificationView) {
    fun get(): MessageNotificationView = messageNotificationView
}
