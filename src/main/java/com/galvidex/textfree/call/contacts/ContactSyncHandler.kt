package com.galvidex.textfree.call.contacts

import android.Manifest
import android.app.Application
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.galvidex.base.media.cache.ProfilePictureCache
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.util.coredb.CursorController
import com.galvidex.textfree.call.util.helpers.ContactNameSyncHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import javax.inject.Singleton
import metrics.ContactSyncMetrics

/**
 * Syncs the device's contacts with the app's: their numbers are stored among the app's contact
 * addresses, with their names.
 */
@Singleton
class ContactSyncHandler(
    private val application: Application,
    private val contactSyncHandlerExecutor: ContactSyncHandlerExecutor,
    private val contactNameSyncHelper: ContactNameSyncHelper,
    private val applicationPreferences: ApplicationPreferences,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val permissionChecker: PermissionChecker,
    private val cursorController: CursorController,
    private val textfreeGateway: TextfreeGateway,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val contactSyncMetrics: ContactSyncMetrics,
    private val profilePictureCache: ProfilePictureCache,
    private val pingerLogger: PingerLogger
) {

    /**
     * Without the contacts permission nothing is synced; with it the sync runs on the handler's
     * executor.
     */
    fun startSync(context: Context) {
        if (!permissionChecker.isGranted(Manifest.permission.READ_CONTACTS)) {
            pingerLogger.info("Contact sync not started: no contacts permission")
            return
        }
        contactSyncHandlerExecutor.execute { sync(context) }
    }

    /**
     * Each device number, normalised, is stored with its contact's name when the app has no such
     * address yet; the names of the addresses it knows follow the device's.
     */
    private fun sync(context: Context) {
        try {
            context.contentResolver.query(Phone.CONTENT_URI, PROJECTION, null, null, null).use { contacts ->
                if (!cursorController.isCursorValid(contacts)) return
                var stored = 0
                while (contacts!!.moveToNext()) {
                    val address = phoneNumberHelper.normalizePhoneNumber(contacts.getString(0))
                    if (address.isNullOrEmpty()) continue
                    textfreeGateway.getOrInsert(address, contacts.getString(1).orEmpty())
                    stored++
                }
                contactNameSyncHelper.syncNames(contacts)
                pingerLogger.info("Contact sync done: $stored numbers")
            }
        } catch (e: RuntimeException) {
            crashlyticsLogger.logException(e, "Contact sync failed")
        }
    }

    private companion object {
        val PROJECTION = arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME)
    }
}
