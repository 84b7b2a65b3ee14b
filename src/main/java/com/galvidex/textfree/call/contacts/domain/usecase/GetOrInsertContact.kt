package com.galvidex.textfree.call.contacts.domain.usecase

import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.utilities.phonenumber.PhoneNumberUtils
import entities.ContactAddressEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The contact of a phone number (contact_addresses), inserted when there is none; with
 * [restoreIfDeleted], a contact whose sync state marks it deleted (8) is marked as kept again (1).
 */
class GetOrInsertContact(
    private val ioDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val phoneNumberUtils: PhoneNumberUtils,
) {
    suspend operator fun invoke(phoneNumber: String, restoreIfDeleted: Boolean = false): Contact = withContext(ioDispatcher) {
        val address = phoneNumberUtils.lookupCachedName(phoneNumber)
        val contact = contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = address))
        if (restoreIfDeleted && contact.syncState == 8) {
            contactDao.updateSyncState(listOf(contact.id), 1)
        }
        Contact(contact.addressE164)
    }

    /**
     * The contact of a phone number, named by [contactName] when one is given, else by the name
     * stored for it, else by its number.
     */
    suspend fun execute(phoneNumber: String, contactName: String?): Contact = withContext(ioDispatcher) {
        val address = phoneNumberUtils.lookupCachedName(phoneNumber)
        val contact = contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = address))
        val storedName = listOfNotNull(contact.serverFirstName, contact.serverLastName).joinToString(" ")
        Contact(
            contact.addressE164,
            contactName?.takeIf { it.isNotBlank() } ?: storedName.ifBlank { contact.addressE164 }
        )
    }
}
