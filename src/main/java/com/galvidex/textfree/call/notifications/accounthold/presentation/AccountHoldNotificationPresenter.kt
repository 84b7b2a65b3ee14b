package com.galvidex.textfree.call.notifications.accounthold.presentation

import accountholdpresenter.AccountHoldNotificationContract
import infobar.InfoBarSource
import notification.NotificationRepository
import javax.inject.Inject

/**
 * Presents the account-on-hold notification.
 */
class AccountHoldNotificationPresenter @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val infoBarSource: InfoBarSource,
) : AccountHoldNotificationContract
