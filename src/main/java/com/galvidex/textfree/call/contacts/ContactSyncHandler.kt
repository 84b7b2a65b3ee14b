package com.galvidex.textfree.call.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.galvidex.common.logger.PingerLogger
import javax.inject.Singleton

/**
 * Starts the sync of the device's contacts with the app's, when the app may read contacts.
 */
@Singleton
class ContactSyncHandler(
    private val pingerLogger: PingerLogger
) {

    /**
     * Without the contacts permission nothing is synced. The sync's own operations
     * (ContactsSyncService) are not part of this build, so with it the sync is only logged as due.
     */
    fun startSync(context: Context) {
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            pingerLogger.info("Contact sync not started: no contacts permission")
            return
        }
        pingerLogger.info("Contact sync due")
    }
}
