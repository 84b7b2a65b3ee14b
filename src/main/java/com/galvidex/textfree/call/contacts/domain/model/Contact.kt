package com.galvidex.textfree.call.contacts.domain.model

/**
 * A contact, by its phone number in E.164 form; shown under [displayName] (its number when no
 * name is known).
 */
data class Contact(val phoneNumberE164: String, val displayName: String = phoneNumberE164)
