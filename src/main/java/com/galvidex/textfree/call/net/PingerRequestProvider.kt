package com.galvidex.textfree.call.net

import android.content.Context
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.textfree.call.net.requests.log.bsm.BSMReportingParams
import com.galvidex.common.net.requests.Request
import fp.DeviceInfoProvider
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends the app's JSON requests to the REST server at the network config's URL, signed with the session of the
 * account registered on this device, and blocks for the answer: call it off the main thread. A refused request
 * throws [RequestFailedException], a failed connection an IOException.
 */
@Singleton
class PingerRequestProvider @Inject constructor(
    private val context: Context,
    private val networkConfig: PingerNetworkConfig,
) {
    private val client = OkHttpClient()

    private val settings
        get() = context.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)

    /**
     * Sends a registration request under the action's name. The account the server answers with is signed in
     * on this device: its user id and session are saved in the settings.
     */
    fun sendRequest(action: String, request: DeviceInfoProvider): JSONObject {
        val answer = post("/1.0/$action", request.toJson())
        settings.edit()
            .putString(PingerApplication.KEY_USER_ID, answer.getString("userId"))
            .putString(KEY_SESSION_TOKEN, answer.getString("sessionToken"))
            .apply()
        return answer
    }

    /**
     * Sends the action's request (POST /1.0/action) off the main thread; the request service's listeners of its id
     * (2169 for "deactivate_account") hear the answer.
     */
    fun sendRequest(action: String) {
        object : Request(ACTION_REQUEST_IDS.getValue(action)) {
            override fun execute(): Any = post("/1.0/$action", JSONObject())
        }.send()
    }

    /** Sends a report under the action's name; [waitForAnswer] false: its answer is not read. */
    fun sendRequest(action: String, params: BSMReportingParams, waitForAnswer: Boolean): JSONObject? =
        post("/1.0/$action", params.toJson()).takeIf { waitForAnswer }

    fun get(path: String, query: Map<String, String>): JSONObject {
        val url = (networkConfig.serverUrl + path).toHttpUrl().newBuilder()
        query.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return execute(HttpRequest.Builder().url(url.build()))
    }

    fun post(path: String, body: JSONObject): JSONObject =
        execute(HttpRequest.Builder().url(networkConfig.serverUrl + path).post(body.toString().toRequestBody(JSON)))

    private fun execute(request: HttpRequest.Builder): JSONObject {
        settings.getString(KEY_SESSION_TOKEN, null)?.let { request.header("Authorization", "Bearer $it") }
        client.newCall(request.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = if (text.isBlank()) JSONObject() else runCatching { JSONObject(text) }.getOrElse { if (response.isSuccessful) throw it else JSONObject() }
            if (!response.isSuccessful) {
                throw RequestFailedException(json.optInt("errorCode", response.code), json.optString("errorMessage", response.message))
            }
            return json
        }
    }

    companion object {
        const val KEY_SESSION_TOKEN = "session_token"
        private val ACTION_REQUEST_IDS = mapOf("deactivate_account" to 2169)
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
