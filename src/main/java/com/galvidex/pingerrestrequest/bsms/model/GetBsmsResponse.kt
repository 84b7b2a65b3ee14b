package com.galvidex.pingerrestrequest.bsms.model

import com.squareup.moshi.Json

/**
 * The brand messages sent to the user, oldest first.
 */
data class GetBsmsResponse(
    @Json(name = "bsms") val bsms: List<Bsms> = emptyList(),
)

data class Bsms(
    @Json(name = "id") val id: String,
    @Json(name = "text") val text: String,
    @Json(name = "timeCreated") val timeCreated: String,
)
