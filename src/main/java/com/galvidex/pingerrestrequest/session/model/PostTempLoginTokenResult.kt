package com.galvidex.pingerrestrequest.session.model

import com.squareup.moshi.Json

/**
 * The temporary login token the server hands out for a context (another app to sign in to).
 */
data class PostTempLoginTokenResult(
    @Json(name = "token") val token: String,
)
