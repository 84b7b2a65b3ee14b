package com.galvidex.textfree.call.util.helpers

import android.database.Cursor
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.util.coredb.CursorController
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import ii.ContactDataSource
import javax.inject.Singleton

/**
 * Keeps the names of the addresses the app knows as the device's contacts give them.
 */
@Singleton
class ContactNameSyncHelper(
    private val phoneNumberHelper: PhoneNumberHelper,
    private val phoneNumberValidator: PhoneNumberValidator,
    private val cursorController: CursorController,
    private val pingerLogger: PingerLogger,
    private val textfreeGateway: TextfreeGateway,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val contactDataSource: ContactDataSource
) {

    /**
     * Reads [contacts] (number, name) from its start: each known address whose stored name differs
     * takes the contact's name. Numbers the app has no address for are left alone.
     */
    fun syncNames(contacts: Cursor?) {
        if (!cursorController.isCursorValid(contacts)) return
        var updated = 0
        contacts!!.moveToPosition(-1)
        while (contacts.moveToNext()) {
            val number = contacts.getString(0)
            val name = contacts.getString(1)
            if (name.isNullOrEmpty() || !phoneNumberValidator.isValidPhoneNumber(number)) continue
            val address = phoneNumberHelper.normalizePhoneNumber(number) ?: continue
            val contact = textfreeGateway.getContact(address) ?: continue
            if (contact.displayName != name) {
                updated += contactDataSource.updateName(address, name)
            }
        }
        pingerLogger.info("Contact names updated: $updated")
    }
}
