/*
 * Converts SmsInfo to and from a JSON object with the keys "phoneNumber" and "isSmsEnabled", using
 * Moshi's streaming reader and writer. Reading starts from a default SmsInfo and copies in only
 * the values found, so missing keys keep their defaults and unknown keys are skipped. Writing
 * always emits both keys, and a null instance becomes JSON null.
 */
package com.galvidex.pingerrestrequest.phone.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import se.ansman.kotshi.NamedJsonAdapter

internal class KotshiSmsInfoJsonAdapter : NamedJsonAdapter<SmsInfo>("KotshiJsonAdapter(SmsInfo)") {
    /**
     * selectName maps "phoneNumber" to 0, "isSmsEnabled" to 1 and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "isSmsEnabled")

    override fun fromJson(reader: JsonReader): SmsInfo? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        reader.beginObject()
        var isSmsEnabled: Boolean? = null
        // Set once the key is present, so an explicit null replaces the default value
        var isSmsEnabledSet = false
        var phone: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null phone is consumed and ignored, so phone stays null and the
                    // default empty string is used.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                        phone = reader.nextString()
                    }
                }
                1 -> {
                    // For example, {"isSmsEnabled":null} yields isSmsEnabled = null, while leaving
                    // the key out yields false.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                        isSmsEnabled = reader.nextBoolean()
                    }
                    isSmsEnabledSet = true
                }
            }
        }
        reader.endObject()
        val defaultInstance = SmsInfo()
        // The arguments are positional, phone first, so {"phoneNumber":"123"} gives SmsInfo("123",
        // false).
        return defaultInstance.copy(
            if (phone == null) defaultInstance.phone else phone,
            if (!isSmsEnabledSet) defaultInstance.isSmsEnabled else isSmsEnabled
        )
    }

    override fun toJson(writer: JsonWriter, smsInfo: SmsInfo?) {
        if (smsInfo == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("phoneNumber")
        writer.value(smsInfo.phone)
        writer.name("isSmsEnabled")
        writer.value(smsInfo.isSmsEnabled)
        writer.endObject()
    }
}
