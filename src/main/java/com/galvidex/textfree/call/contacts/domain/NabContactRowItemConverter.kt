package com.galvidex.textfree.call.contacts.domain

import com.galvidex.textfree.call.beans.ContactItem as StoredContactItem
import com.galvidex.textfree.call.contacts.domain.model.ContactItem
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import javax.inject.Inject

/**
 * Turns the stored contacts into the rows of the contact lists: a contact with no name is shown by its number.
 */
class NabContactRowItemConverter @Inject constructor(private val phoneNumberFormatter: PhoneNumberFormatter) {

    fun convert(contacts: List<StoredContactItem>): List<ContactRowItem> = contacts.map { item ->
        val contact = item.contact
        ContactItem(
            contact.id,
            contact.addressE164,
            contact.name.ifEmpty { phoneNumberFormatter.format(contact.addressE164) },
            contact.isFavorite,
        )
    }
}
