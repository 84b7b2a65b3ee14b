package com.galvidex.textfree.call.notifications.messages.presentation

/**
 * The new messages notification as shown. No class of the first commit calls it yet.
 */
interface MessageNotificationView
