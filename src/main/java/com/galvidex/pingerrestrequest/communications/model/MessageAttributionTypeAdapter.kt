/*
 * Moshi adapter pair that reads and writes the attribution as a bare JSON string, not as an object
 * with a value field.
 */
package com.galvidex.pingerrestrequest.communications.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Writes a MessageAttribution as its plain string.
 */
class MessageAttributionTypeAdapter {
    @ToJson
    fun toJson(attribution: MessageAttribution): String = attribution.value

    @FromJson
    fun fromJson(value: String): MessageAttribution = MessageAttribution(value)
}
