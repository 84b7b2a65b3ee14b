/*
 * Moshi adapter that converts VerifyChangePhoneNumberResult to and from a JSON object with one
 * required integer, allowToChange. fromJson returns null for a JSON null. It matches names by
 * index through the prepared Options and skips unknown names. If allowToChange is missing or null,
 * it throws JsonDataException with the reader path. toJson works the other way and writes either
 * null or a one-field object.
 */
package com.galvidex.pingerrestrequest.account.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import se.ansman.kotshi.NamedJsonAdapter
import se.ansman.kotshi.appendNullableError

public class KotshiVerifyChangePhoneNumberResultJsonAdapter: NamedJsonAdapter<VerifyChangePhoneNumberResult>("KotshiJsonAdapter(VerifyChangePhoneNumberResult)") {

  /**
   * selectName returns the index in this list, so allowToChange is branch 0 and any unlisted name
   * gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "allowToChange")

  public override fun fromJson(reader: JsonReader): VerifyChangePhoneNumberResult? {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull<VerifyChangePhoneNumberResult>()
    }
    var _allowToChange_isSet = false
    var _allowToChange: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is skipped without setting the flag, so {"allowToChange":null} fails below
          // as a missing property rather than defaulting to 0.
          if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else {
            _allowToChange = reader.nextInt()
            _allowToChange_isSet = true
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var _missingProperties: StringBuilder? = null
    if (!_allowToChange_isSet) {
      _missingProperties = _missingProperties.appendNullableError("allowToChange")
    }
    if (_missingProperties != null) {
      throw JsonDataException(_missingProperties.append(" (at path ").append(reader.getPath()).append(")").toString())
    }
    return VerifyChangePhoneNumberResult(
       allowToChange = _allowToChange)
  }

  public override fun toJson(writer: JsonWriter, value_: VerifyChangePhoneNumberResult?) {
    if (value_ == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name("allowToChange")
    writer.value(value_.allowToChange)
    writer.endObject()
  }
}
