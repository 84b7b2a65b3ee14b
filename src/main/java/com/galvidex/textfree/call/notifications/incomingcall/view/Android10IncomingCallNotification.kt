package com.galvidex.textfree.call.notifications.incomingcall.view

import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView
import javax.inject.Inject

/**
 * The incoming call notification from Android 10 on.
 */
class Android10IncomingCallNotification @Inject constructor() : IncomingCallNotificationView
