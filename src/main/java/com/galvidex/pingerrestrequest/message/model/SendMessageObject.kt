/*
 * Models the message body: a required recipient array plus optional text, media and attribution,
 * with JSON names set by @Json. Data-class equality compares the array by reference.
 */
package com.galvidex.pingerrestrequest.message.model

import com.galvidex.pingerrestrequest.communications.model.MediaObject
import com.galvidex.pingerrestrequest.communications.model.MessageAttribution
import com.squareup.moshi.Json

data class SendMessageObject(
    @Json(name = "to") val to: Array<SendMessageRecipient>,
    @Json(name = "text") val text: String?,
    @Json(name = "media") val media: MediaObject?,
    @Json(name = "messageAttribution") val messageAttribution: MessageAttribution?
)
