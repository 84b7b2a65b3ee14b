package com.galvidex.textfree.call.notifications.accounthold.view

import accountholdview.AccountHoldNotificationView
import javax.inject.Inject

/**
 * The account-on-hold notification.
 */
class AccountHoldNotification @Inject constructor() : AccountHoldNotificationView
