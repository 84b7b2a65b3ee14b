/*
 * Reads and writes ContactsInput with Moshi. fromJson streams the object's keys and passes the
 * contacts array to a Moshi-built list adapter. It reads context as a plain string and skips
 * unknown keys. After the object closes, it throws a JsonDataException if either field is missing,
 * naming every missing field and the reader path. toJson always writes both fields, in a fixed
 * order.
 */
package com.galvidex.pingerrestrequest.contacts.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import se.ansman.kotshi.NamedJsonAdapter
import se.ansman.kotshi.appendNullableError

/**
 * JsonAdapter for ContactsInput.
 */
class KotshiContactsInputJsonAdapter(moshi: Moshi) : NamedJsonAdapter<ContactsInput>("KotshiJsonAdapter(ContactsInput)") {
  /**
   * The index of each name is the value selectName returns, so 0 means contacts and 1 means
   * context in the when below; reordering these names breaks that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contacts","context")

  private val contactListAdapter: JsonAdapter<List<Contact>> = moshi.adapter(Types.newParameterizedType(List::class.java, Contact::class.java))

  override fun fromJson(reader: JsonReader): ContactsInput? {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull<ContactsInput>()
    }

    var _contacts: List<Contact>? = null
    var _context: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _contacts = contactListAdapter.fromJson(reader)
        // An explicit null for context is skipped instead of read, so it is reported as missing
        // below rather than failing inside nextString.
        1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _context = reader.nextString()
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Collect every missing required property before failing
    var errorBuilder: StringBuilder? = null
    // For example, {"context":"a"} reports only contacts, while {} reports both fields in one
    // message.
    if (_contacts == null) {
      errorBuilder = errorBuilder.appendNullableError("contacts")
    }
    if (_context == null) {
      errorBuilder = errorBuilder.appendNullableError("context")
    }
    if (errorBuilder != null) {
      errorBuilder.append(" (at path ").append(reader.path).append(')')
      throw JsonDataException(errorBuilder.toString())
    }
    // The non-null assertions cannot fail here, because any null field has already caused a throw
    // above.
    return ContactsInput(
        contacts = _contacts!!,
        context = _context!!
    )
  }

  override fun toJson(writer: JsonWriter, instance: ContactsInput?) {
    if (instance == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name("contacts")
    contactListAdapter.toJson(writer, instance.contacts)

    writer.name("context")
    writer.value(instance.context)

    writer.endObject()
  }
}
