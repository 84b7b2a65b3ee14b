package com.galvidex.textfree.call.notifications.messages.view

import com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView
import javax.inject.Inject

/**
 * The new messages notification.
 */
class MessageNotification @Inject constructor() : MessageNotificationView
