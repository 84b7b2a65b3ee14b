package com.galvidex.textfree.call.notifications.missedcall.view

import missedcallview.MissedCallNotificationView
import javax.inject.Inject

/**
 * The missed call notification.
 */
class MissedCallNotification @Inject constructor() : MissedCallNotificationView
