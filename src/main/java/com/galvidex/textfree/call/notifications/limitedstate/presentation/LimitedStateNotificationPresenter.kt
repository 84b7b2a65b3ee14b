package com.galvidex.textfree.call.notifications.limitedstate.presentation

import infobar.InfoBarSource
import limitedstate.LimitedStateSource
import limitedstatepresenter.LimitedStateNotificationContract
import javax.inject.Inject

/**
 * Presents the limited-state notification.
 */
class LimitedStateNotificationPresenter @Inject constructor(
    private val limitedStateSource: LimitedStateSource,
    private val infoBarSource: InfoBarSource,
) : LimitedStateNotificationContract
