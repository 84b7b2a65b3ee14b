package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the state the inbox's info bars show: whether the current account's messages are syncing.
 */
@Singleton
open class InfoBarController @Inject constructor() {

    var isSyncing: Boolean = false
        private set

    open fun updateSyncState(syncing: Boolean) {
        isSyncing = syncing
    }

    /*
     * The inbox calls these as it starts and resumes. The bars it shows are the rows of bsm_info, which the
     * inbox's view model loads; the banners, network and system bars these would add come from the app's
     * subclass (TextfreeInfobarController), which is not in the build yet, so here they do nothing.
     */
    open fun startMonitoring() {}

    open fun resumeBanners() {}

    open fun showPendingInfoBars() {}

    open fun checkNetworkBar() {}

    open fun checkSystemBar() {}
}
