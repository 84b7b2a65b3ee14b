/*
 * Converts SmsInfoResult to and from a JSON object whose single key "smsInfo" holds an array. Each
 * array is handled by a list adapter that is built once from the given Moshi instance. Reading
 * skips other keys and throws JsonDataException, including the reader path, when the list is
 * absent or null.
 */
package com.galvidex.pingerrestrequest.phone.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import se.ansman.kotshi.NamedJsonAdapter
import se.ansman.kotshi.appendNullableError

internal class KotshiSmsInfoResultJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<SmsInfoResult>("KotshiJsonAdapter(SmsInfoResult)") {
    private val options: JsonReader.Options = JsonReader.Options.of("smsInfo")
    /**
     * Built from MutableList and SmsInfo, so each element goes through whatever adapter this Moshi
     * instance resolves for SmsInfo.
     */
    private val smsInfoListAdapter: JsonAdapter<List<SmsInfo>> =
        moshi.adapter<List<SmsInfo>>(
            Types.newParameterizedType(
                MutableList::class.java,
                SmsInfo::class.java
            )
        )

    override fun fromJson(reader: JsonReader): SmsInfoResult? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        reader.beginObject()
        var smsInfo: List<SmsInfo>? = null
        while (reader.hasNext()) {
            // Only "smsInfo" selects index 0; every other key and its value are skipped. A
            // repeated smsInfo key overwrites the earlier list.
            if (reader.selectName(options) != 0) {
                reader.skipName()
                reader.skipValue()
            } else {
                smsInfo = smsInfoListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing key and {"smsInfo":null} both leave smsInfo null, so both reach the throw
        // below with the field name in the message.
        val sb = if (smsInfo == null) {
            (null as StringBuilder?).appendNullableError("smsInfo")
        } else null
        if (sb != null) {
            sb.append(" (at path ").append(reader.path).append(')')
            throw JsonDataException(sb.toString())
        }
        // The check above guarantees that this non-null assertion holds.
        return SmsInfoResult(smsInfo!!)
    }

    override fun toJson(writer: JsonWriter, smsInfoResult: SmsInfoResult?) {
        if (smsInfoResult == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("smsInfo")
        smsInfoListAdapter.toJson(writer, smsInfoResult.smsInfo)
        writer.endObject()
    }
}
