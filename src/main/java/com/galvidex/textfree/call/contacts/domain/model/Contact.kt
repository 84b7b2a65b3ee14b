package com.galvidex.textfree.call.contacts.domain.model

/**
 * A contact, by its phone number in E.164 form.
 */
data class Contact(val phoneNumberE164: String)
