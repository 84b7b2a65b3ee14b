package com.galvidex.textfree.call.inbox.viewmodel.actions

import account.AccountDataSource
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp

/** The inbox was seen: the current account's notifications until now count as dismissed. */
class RefreshNotificationDismissalAction(
    private val refreshNotificationDismissalTimestamp: RefreshNotificationDismissalTimestamp,
    private val accountRepository: AccountDataSource,
) : MviAction {
    override suspend fun execute() {
        refreshNotificationDismissalTimestamp(accountRepository.getCurrentAccount().accountId)
    }
}
