package com.galvidex.textfree.call.notifications

import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView
import javax.inject.Inject

/**
 * The view that shows the incoming call notification.
 */
class IncomingCallNotificationViewProvider @Inject constructor(
    private val incomingCallNotificationView: IncomingCallNotificationView,
)
