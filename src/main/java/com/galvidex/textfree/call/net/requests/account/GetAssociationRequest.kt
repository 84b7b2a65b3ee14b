package com.galvidex.textfree.call.net.requests.account

import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.net.requests.Request
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Asks the server which account a log-in id (phone number, e-mail address or user name) belongs
 * to, as a password reset needs; request id 2197.
 */
class GetAssociationRequest(
    private val credential: String?,
    private val credentialType: CredentialType,
) : Request(2197) {

    enum class CredentialType(val key: String) {
        PHONE_NO("phone"),
        EMAIL_ADDRESS("email"),
        USERNAME("username"),
    }

    /** The account found (0 when none) and its e-mail address. */
    class Response(val accountId: Long, val emailAddress: String?)

    override fun execute(): Any {
        val url = (PingerNetworkConfig().serverUrl + "/1.0/account/association").toHttpUrl().newBuilder()
            .addQueryParameter("credential", credential)
            .addQueryParameter("credentialType", credentialType.key)
            .build()
        OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IllegalStateException("${response.code} $body")
            val json = JSONObject(body)
            return Response(json.optLong("accountId"), if (json.isNull("emailAddress")) null else json.optString("emailAddress"))
        }
    }
}
