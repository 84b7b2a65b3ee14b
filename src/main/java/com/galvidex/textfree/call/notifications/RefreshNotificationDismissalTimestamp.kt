package com.galvidex.textfree.call.notifications

import account.AccountDataSource
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject

/** Records, per account, when the user last saw the inbox, so notifications before it count as dismissed. */
class RefreshNotificationDismissalTimestamp @Inject constructor(
    private val userPreferences: UserPreferences,
    private val systemTimeProvider: SystemTimeProvider,
    private val accountDataSource: AccountDataSource,
) {
    /** For the current account. */
    fun execute() = invoke(accountDataSource.getCurrentAccount().accountId)

    operator fun invoke(accountId: String) {
        userPreferences.setNotificationDismissalTimestamp(accountId, systemTimeProvider.currentTimeMillis())
    }
}
