package com.galvidex.pingerrestrequest.communications.model

import com.squareup.moshi.Json

/**
 * One message of the user's communications, as the server lists them.
 */
data class Communication(
    @Json(name = "id") val id: String,
    @Json(name = "from") val from: String,
    @Json(name = "to") val to: List<String> = emptyList(),
    @Json(name = "text") val text: String? = null,
    @Json(name = "media") val media: MediaObject? = null,
    @Json(name = "timeCreated") val timeCreated: String,
    @Json(name = "status") val status: String? = null,
)

/** Communications changed since the time asked for; since is what the next request asks for. */
data class GetCommunicationsObject(
    @Json(name = "communications") val communications: List<Communication> = emptyList(),
    @Json(name = "since") val since: String? = null,
)

class GetCommunicationsResponse(val data: GetCommunicationsObject) : response.BaseResult()

/** The newest page of communications; before is where the next, older, page starts. */
data class GetLatestCommunicationsResult(
    @Json(name = "communications") val communications: List<Communication> = emptyList(),
    @Json(name = "before") val before: String? = null,
)

class GetLatestCommunicationsResponse(val data: GetLatestCommunicationsResult) : response.BaseResult()

data class VerificationCode(
    @Json(name = "communicationId") val communicationId: String,
    @Json(name = "code") val code: String,
)

data class GetVerificationCodesResult(
    @Json(name = "verificationCodes") val verificationCodes: List<VerificationCode> = emptyList(),
)

class GetVerificationCodesResponse(val data: GetVerificationCodesResult) : response.BaseResult()

/** A message's media: where it is and its MIME type. */
data class MediaObject(
    @Json(name = "url") val url: String,
    @Json(name = "mediaType") val mediaType: String?,
)

/** Who the sent text is attributed to (a signature the user chose). */
data class MessageAttribution(val value: String)
