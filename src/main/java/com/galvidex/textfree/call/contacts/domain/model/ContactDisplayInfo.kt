package com.galvidex.textfree.call.contacts.domain.model

/** A contact as a list shows it: its stored [id], name, number and picture. */
open class ContactDisplayInfo(
    val id: Long,
    val displayName: String,
    val phoneNumber: String?,
    val photoUri: String?,
)

/** A contact shown with a count of its messages. */
class ContactDisplayInfoWithCount(id: Long, displayName: String, phoneNumber: String?, photoUri: String?, val count: Long) :
    ContactDisplayInfo(id, displayName, phoneNumber, photoUri)
