/*
 * JSON model that pairs a contacts list with a context string; reading requires both fields.
 */
package com.galvidex.pingerrestrequest.contacts.model

import com.squareup.moshi.Json
import se.ansman.kotshi.JsonSerializable

@JsonSerializable
data class ContactsInput(
        @Json(name = "contacts") val contacts: List<Contact>,
        @Json(name = "context") val context: String
)
