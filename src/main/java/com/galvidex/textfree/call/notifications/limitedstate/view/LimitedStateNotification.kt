package com.galvidex.textfree.call.notifications.limitedstate.view

import limitedstateview.LimitedStateNotificationView
import javax.inject.Inject

/**
 * The limited-state notification.
 */
class LimitedStateNotification @Inject constructor() : LimitedStateNotificationView
