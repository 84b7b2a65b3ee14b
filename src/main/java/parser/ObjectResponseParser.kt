package parser

import com.galvidex.pingerrestrequest.request.exception.ParseException
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads an answer that is only checked to be a JSON object; an empty answer is an empty object.
 */
class ObjectResponseParser : ResponseParser<Any> {
    @Throws(ParseException::class)
    override fun parse(input: String): Any {
        try {
            return if (input.isBlank()) JSONObject() else JSONObject(input)
        } catch (e: JSONException) {
            throw ParseException("Not a JSON object", e)
        }
    }
}
