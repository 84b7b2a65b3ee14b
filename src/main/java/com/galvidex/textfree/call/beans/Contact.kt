package com.galvidex.textfree.call.beans

/**
 * A stored contact address (a row of contact_addresses): its id, E.164 address and server sync state
 * (8 marks it deleted); the contact lists read its [name] and favourite mark too.
 */
data class Contact(
    val id: Long,
    val addressE164: String,
    val serverSyncState: Int,
    val name: String = "",
    val isFavorite: Boolean = false,
)
