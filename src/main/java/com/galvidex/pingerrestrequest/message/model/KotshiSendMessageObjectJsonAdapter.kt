/*
 * Reads and writes SendMessageObject as JSON by hand. The recipient array, the media and the
 * attribution are handled by adapters taken from the given Moshi once, at construction. Reading
 * walks the object's names, keeps the four known fields, skips all others and requires "to".
 * Writing emits the four names in a fixed order.
 */
package com.galvidex.pingerrestrequest.message.model

import com.galvidex.pingerrestrequest.communications.model.MediaObject
import com.galvidex.pingerrestrequest.communications.model.MessageAttribution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import se.ansman.kotshi.NamedJsonAdapter
import se.ansman.kotshi.appendNullableError

internal class KotshiSendMessageObjectJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<SendMessageObject>("KotshiJsonAdapter(SendMessageObject)") {
    private val toAdapter: JsonAdapter<Array<SendMessageRecipient>> = moshi.adapter(
        Types.arrayOf(
            SendMessageRecipient::class.java
        ), `kotlin`.collections.emptySet<Annotation>(), "to"
    )

    private val mediaAdapter: JsonAdapter<MediaObject> =
        moshi.adapter(MediaObject::class.java, `kotlin`.collections.emptySet(), "media")

    private val messageAttributionAdapter: JsonAdapter<MessageAttribution> =
        moshi.adapter(MessageAttribution::class.java, `kotlin`.collections.emptySet(), "messageAttribution")

    /**
     * The index order here drives the branches in fromJson: 0 is to, 1 is text, 2 is media and 3
     * is messageAttribution.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("to", "text", "media", "messageAttribution")

    override fun fromJson(reader: JsonReader): SendMessageObject? {
        // A JSON null where the object should be gives a null result instead of an error.
        if (reader.peek() === JsonReader.Token.NULL) return reader.nextNull()
        var _error_: StringBuilder? = null
        var to: Array<SendMessageRecipient>? = null
        var text: String? = null
        var media: MediaObject? = null
        var messageAttribution: MessageAttribution? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> to = toAdapter.fromJson(reader)

                // A null text is consumed with skipValue so that the reader moves past it.
                1 -> text = if (reader.peek() === JsonReader.Token.NULL) {
                    reader.skipValue()
                    null
                } else {
                    reader.nextString()
                }

                2 -> media = mediaAdapter.fromJson(reader)

                3 -> messageAttribution = messageAttributionAdapter.fromJson(reader)

                -1 -> {
                    // selectName reports names outside options as -1, and these are skipped
                    // together with their values, so extra fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // "to" is the only required field. If it is missing or null, the error names it, the
        // reader path is appended and a JsonDataException is thrown.
        if (to == null) {
            _error_ = _error_.appendNullableError("to")
        }
        if (_error_ != null) {
            throw JsonDataException(_error_.append(" (at path ").append(reader.path).append(')').toString())
        }
        // to!! cannot fail here, because a null to has already thrown above.
        return SendMessageObject(
            to = to!!,
            text = text,
            media = media,
            messageAttribution = messageAttribution
        )
    }

    override fun toJson(writer: JsonWriter, value: SendMessageObject?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("to")
        toAdapter.toJson(writer, value.to)
        // A null text is written as a JSON null, which Moshi's writer drops along with its name
        // unless serializeNulls is on.
        writer.name("text").value(value.text)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("messageAttribution")
        messageAttributionAdapter.toJson(writer, value.messageAttribution)
        writer.endObject()
    }
}
