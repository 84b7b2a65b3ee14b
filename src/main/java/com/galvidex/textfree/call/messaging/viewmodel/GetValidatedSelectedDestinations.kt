package com.galvidex.textfree.call.messaging.viewmodel

import com.galvidex.textfree.call.contacts.domain.model.Contact

/** Why a contact can't join the recipients. */
sealed class SelectionError : Exception() {
    class TooManyMembers : SelectionError()
    class InvalidContacts(val invalidContacts: List<Contact>, val validContacts: List<Contact>) : SelectionError()
    class DuplicateNumber(val contact: Contact) : SelectionError()
}

/** The recipients once a contact joins them: at most [MAX_RECIPIENTS], each number once. */
class GetValidatedSelectedDestinations {

    @Throws(SelectionError::class)
    fun validate(selection: List<Contact>, newContact: Contact?): List<Contact> {
        if (newContact == null) return selection
        if (selection.any { it.phoneNumberE164 == newContact.phoneNumberE164 }) {
            throw SelectionError.DuplicateNumber(newContact)
        }
        if (selection.size >= MAX_RECIPIENTS) throw SelectionError.TooManyMembers()
        return selection + newContact
    }

    companion object {
        const val MAX_RECIPIENTS = 10
    }
}
