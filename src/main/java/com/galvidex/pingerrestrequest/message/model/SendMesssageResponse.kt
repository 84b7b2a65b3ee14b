/*
 * Response model with two string fields whose defaults fill in whatever the JSON omits.
 */
package com.galvidex.pingerrestrequest.message.model

import com.squareup.moshi.Json
import se.ansman.kotshi.JsonSerializable

@JsonSerializable
data class SendMesssageResponse(
        @Json(name = "timeCreated") val timeCreated: String = "",
        @Json(name = "id") val id: String = ""
)
