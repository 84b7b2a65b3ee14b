/*
 * Reads and writes SendMesssageResponse, whose two fields are both strings. Unlike the
 * ContactsInput adapter, a missing or null field is not an error. Such a field keeps the default
 * declared on the data class, and unknown keys are skipped. toJson writes timeCreated and then id.
 */
package com.galvidex.pingerrestrequest.message.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import se.ansman.kotshi.NamedJsonAdapter

/**
 * JsonAdapter for SendMesssageResponse.
 */
class KotshiSendMesssageResponseJsonAdapter : NamedJsonAdapter<SendMesssageResponse>("KotshiJsonAdapter(SendMesssageResponse)") {
  private val options: JsonReader.Options = JsonReader.Options.of("timeCreated","id")

  override fun fromJson(reader: JsonReader): SendMesssageResponse? {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull<SendMesssageResponse>()
    }

    var _timeCreated: String? = null
    var _id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null values are skipped so the field stays unset and later takes its default.
        0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _timeCreated = reader.nextString()
        1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _id = reader.nextString()
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent properties fall back to the defaults of the data class
    val defaultInstance = SendMesssageResponse()
    // Every field that was read replaces the matching default, so {"id":"7"} keeps the default
    // timeCreated and sets id to "7".
    return defaultInstance.copy(
        timeCreated = _timeCreated ?: defaultInstance.timeCreated,
        id = _id ?: defaultInstance.id
    )
  }

  override fun toJson(writer: JsonWriter, instance: SendMesssageResponse?) {
    if (instance == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name("timeCreated")
    writer.value(instance.timeCreated)

    writer.name("id")
    writer.value(instance.id)

    writer.endObject()
  }
}
