package com.galvidex.textfree.call.notifications.missedcall.presentation

import missedcallpresenter.MissedCallNotificationContract
import javax.inject.Inject

/**
 * Presents the missed call notification.
 */
class MissedCallNotificationPresenter @Inject constructor() : MissedCallNotificationContract
