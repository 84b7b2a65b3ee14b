package com.galvidex.pingerrestrequest.message.model

import com.squareup.moshi.Json

/** A phone number the message goes to. */
data class SendMessageRecipient @JvmOverloads constructor(
    @Json(name = "address") val address: String,
    /** The recipient's name among the user's contacts, when known. */
    @Json(name = "name") val name: String? = null,
)
