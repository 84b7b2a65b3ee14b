/*
 * Reads the stored contact of a phone number from ContactRepository on the injected IO dispatcher.
 * getContactByAddress is the same lookup under another name.
 */
package com.galvidex.textfree.call.contacts.domain.usecase

import com.galvidex.textfree.call.beans.Contact
import com.galvidex.utilities.phonenumber.PhoneNumberUtils
import contacts.ContactRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The stored contact address of a phone number. */
class GetContact(
    private val ioDispatcher: CoroutineDispatcher,
    private val contactRepository: ContactRepository,
    private val phoneNumberUtils: PhoneNumberUtils,
) {
    suspend fun getContactByPhoneNumber(phoneNumber: String): Contact? = withContext(ioDispatcher) {
        contactRepository.get(phoneNumber)
    }

    /**
     * The address reaches the repository exactly as given, with no normalising.
     */
    suspend fun getContactByAddress(address: String): Contact? = getContactByPhoneNumber(address)
}
