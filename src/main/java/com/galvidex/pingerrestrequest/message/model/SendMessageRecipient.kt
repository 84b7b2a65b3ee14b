package com.galvidex.pingerrestrequest.message.model

import com.squareup.moshi.Json

/** A phone number the message goes to. */
data class SendMessageRecipient(
    @Json(name = "address") val address: String,
)
