package parser

import com.galvidex.pingerrestrequest.request.exception.ParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads the server's JSON answer into T with a Moshi adapter (the model's Kotshi adapter where it has one);
 * an answer that does not fit T is a ParseException.
 */
open class JsonResponseParser<T>(private val adapter: JsonAdapter<out T>) : ResponseParser<T> {
    constructor(type: Class<*>) : this(moshi.adapter<T>(type))

    @Throws(ParseException::class)
    override fun parse(input: String): T {
        try {
            return adapter.fromJson(input) ?: throw ParseException("Empty answer")
        } catch (e: ParseException) {
            throw e
        } catch (e: Exception) {
            throw ParseException("Can't read the answer with $adapter: ${e.message}", e)
        }
    }

    companion object {
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
