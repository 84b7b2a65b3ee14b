/*
 * Turns a raw JSON string into an APIResponse that wraps a UserAuthResponseModel. A Moshi adapter
 * for the model, built with the shared JsonAdapters factory, is wrapped by ApiResponseAdapter, and
 * parse hands the whole string to that wrapper.
 */
package app.auth.parsing

import com.galvidex.pingerrestrequest.authentication.model.UserAuthResponseModel
import com.galvidex.pingerrestrequest.bean.APIResponse
import com.galvidex.pingerrestrequest.bean.ApiResponseAdapter
import com.galvidex.pingerrestrequest.request.exception.ParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import parsing.ResponseParser
import common.JsonAdapters

/** Parses a user authentication response. */
class UserAuthResponseParser : ResponseParser<UserAuthResponseModel> {

    private val adapter: JsonAdapter<UserAuthResponseModel> =
        Moshi.Builder().add(JsonAdapters.factory).build()
            .adapter(UserAuthResponseModel::class.java)
    /**
     * Built once per parser instance and reused by every parse call.
     */
    private val apiResponseAdapter = ApiResponseAdapter(adapter)

    @Throws(ParseException::class)
    override fun parse(input: String): APIResponse<UserAuthResponseModel> {
        return apiResponseAdapter.fromJson(input)
    }
}
