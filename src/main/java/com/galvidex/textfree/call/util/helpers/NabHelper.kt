package com.galvidex.textfree.call.util.helpers

import android.content.Intent
import android.provider.ContactsContract
import javax.inject.Inject

/**
 * Helper of the native address book, injected into the fragments that use it.
 */
class NabHelper @Inject constructor() {

    /**
     * The device's screen for adding a contact, with [formattedPhone] as its number; when what was typed
     * ([criteria]) is no number, it is the contact's name.
     */
    fun createAddContactIntent(formattedPhone: String?, criteria: String): Intent =
        Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
            if (formattedPhone != null) {
                putExtra(ContactsContract.Intents.Insert.PHONE, formattedPhone)
            } else {
                putExtra(ContactsContract.Intents.Insert.NAME, criteria)
            }
        }
}
