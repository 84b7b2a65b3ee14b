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
}
