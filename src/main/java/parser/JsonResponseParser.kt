package parser

import com.galvidex.pingerrestrequest.request.exception.ParseException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads the server's JSON answer into T with Moshi; an answer that does not fit T is a ParseException.
 */
open class JsonResponseParser<T>(private val type: Class<*>) : ResponseParser<T> {
    @Throws(ParseException::class)
    override fun parse(input: String): T {
        try {
            return moshi.adapter<T>(type).fromJson(input) ?: throw ParseException("Empty answer")
        } catch (e: ParseException) {
            throw e
        } catch (e: Exception) {
            throw ParseException("Can't read ${type.simpleName}: ${e.message}", e)
        }
    }

    companion object {
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
