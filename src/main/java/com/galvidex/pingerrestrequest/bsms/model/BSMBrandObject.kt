/*
 * Moshi models for a brand's messages. Optional fields read as null and the message list as empty
 * when the JSON leaves them out, while id and time must be present.
 */
package com.galvidex.pingerrestrequest.bsms.model

import com.squareup.moshi.Json

/**
 * A brand and the messages it sent; [time] is the time of its latest message.
 */
data class BSMBrandObject(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String? = null,
    @Json(name = "pictureURL") val pictureURL: String? = null,
    @Json(name = "time") val time: String,
    @Json(name = "messages") val messages: List<BSMMessageObject> = emptyList(),
)

/**
 * displayDuration reads as 0 when the JSON has none.
 */
data class BSMMessageObject(
    @Json(name = "id") val id: String,
    @Json(name = "inboxPreviewText") val inboxPreviewText: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "mediaURL") val mediaURL: String? = null,
    @Json(name = "mediaClickURL") val mediaClickURL: String? = null,
    @Json(name = "displayDuration") val displayDuration: Int = 0,
)
