package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the inbox's syncing info bar shows: while communications are being synced.
 */
@Singleton
class InfobarController @Inject constructor() {
    @Volatile
    var isSyncing = false
        private set

    fun setSyncing(syncing: Boolean) {
        isSyncing = syncing
    }
}
