package com.galvidex.pingerrestrequest.bsms.model

import com.squareup.moshi.Json

/**
 * The brands that sent the user messages since the asked time, each with its messages, and where
 * the next fetch starts.
 */
data class GetBsmsResponse(
    @Json(name = "messages") val messages: List<BSMBrandObject> = emptyList(),
    @Json(name = "nextSince") val nextSince: String? = null,
)
