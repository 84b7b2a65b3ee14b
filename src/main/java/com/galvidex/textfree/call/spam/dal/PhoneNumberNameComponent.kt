/*
 * Posts a contact's E.164 phone number and name to the server as a post_phoneNumberName request,
 * through the injected request provider, to fulfil PhoneNumberNameSync.
 */
package com.galvidex.textfree.call.spam.dal

import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.contacts.model.PostPhoneNumberNameObject
import com.galvidex.textfree.call.contacts.domain.model.Contact
import contactsync.PhoneNumberNameSync
import javax.inject.Inject

class PhoneNumberNameComponent @Inject constructor(
    private var prrRequestProvider: PRRRequestProvider
) : PhoneNumberNameSync {

    override fun syncPhoneNumberName(contact: Contact) {
        // A contact whose name is null is posted with an empty string as its name.
        prrRequestProvider.post(
            "post_phoneNumberName",
            PostPhoneNumberNameObject(contact.phoneNumberE164, contact.name ?: "")
        )
    }
}
