package com.galvidex.textfree.call.notifications.ongoingcall.presentation

import com.galvidex.textfree.call.contacts.domain.model.Contact

/**
 * What the ongoing call notification shows: the caller, the call's status in the time stamp's
 * place and its message; a tap opens the call by its id and the contact's number.
 */
data class OngoingCallNotificationItem(
    val contact: Contact,
    val callId: String,
    val senderName: String,
    val imageUri: String?,
    val contactName: String,
    val timeStamp: String,
    val message: CharSequence
) {
    val phoneNumber: String get() = contact.phoneNumberE164
}
