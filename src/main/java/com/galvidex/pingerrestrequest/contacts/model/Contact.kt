package com.galvidex.pingerrestrequest.contacts.model

import com.squareup.moshi.Json

/** A contact as the server takes it: name and phone number. */
data class Contact(
    @Json(name = "name") val name: String?,
    @Json(name = "phoneNumber") val phoneNumber: String,
)
