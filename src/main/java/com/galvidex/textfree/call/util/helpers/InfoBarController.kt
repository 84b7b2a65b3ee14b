package com.galvidex.textfree.call.util.helpers

import account.AccountDataSource
import android.app.NotificationManager
import com.galvidex.common.beans.BaseProfile
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase
import com.galvidex.utilities.validation.ValidationUtils
import di.IoDispatcher
import infobar.InfoBarSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps the state the inbox's info bars show: whether the current account's messages are syncing.
 */
@Singleton
open class InfoBarController @Inject constructor(
    profile: BaseProfile,
    stringProvider: InfoBarSource,
    permissionChecker: PermissionChecker,
    accountUtils: AccountUtils,
    validationUtils: ValidationUtils,
    deleteInfoBarUseCase: DeleteInfoBarUseCase,
    createInfoBarUseCase: CreateInfoBarUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    notificationManager: NotificationManager,
    accountRepository: AccountDataSource,
) {

    var isSyncing: Boolean = false
        private set

    open fun updateSyncState(syncing: Boolean) {
        isSyncing = syncing
    }

    /*
     * The inbox calls these as it starts and resumes. The bars it shows are the rows of bsm_info, which the
     * inbox's view model loads; the banners, network and system bars these would add are not in the
     * app's subclass (TextfreeInfobarController) either, so here they do nothing.
     */
    open fun startMonitoring() {}

    open fun resumeBanners() {}

    open fun showPendingInfoBars() {}

    open fun checkNetworkBar() {}

    open fun checkSystemBar() {}

    /* The permission bars and the account state are the app's subclass's (TextfreeInfobarController). */
    open fun showMicrophonePermissionRequiredInfobarIfNeeded() {}

    open fun showPhonePermissionRequiredInfobarIfNeeded() {}

    open fun onAccountStateChanged(enabled: Boolean) {}
}
