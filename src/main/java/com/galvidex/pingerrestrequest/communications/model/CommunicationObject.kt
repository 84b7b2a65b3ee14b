package com.galvidex.pingerrestrequest.communications.model

import com.squareup.moshi.Json

/**
 * One message of the user's communications, as the server lists them: its direction for this user
 * ("in" or "out"), sender and recipients, whether this user has read it ("READ" or "UNREAD"), text,
 * media and when it was made.
 */
data class CommunicationObject(
    @Json(name = "id") val id: String,
    @Json(name = "direction") val direction: String? = null,
    @Json(name = "from") val from: CommunicationParticipant? = null,
    @Json(name = "to") val to: List<CommunicationParticipant> = emptyList(),
    @Json(name = "text") val text: String? = null,
    @Json(name = "media") val media: CommunicationMedia? = null,
    @Json(name = "timeCreated") val timeCreated: String,
    @Json(name = "myStatus") val myStatus: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "autoreply") val autoreply: String? = null,
    @Json(name = "isSpamRisk") val isSpamRisk: Boolean = false,
)

/** A sender or recipient: the phone number and, for a team number, who wrote for it. */
data class CommunicationParticipant(
    @Json(name = "tn") val tn: String,
    @Json(name = "attribution") val attribution: CommunicationAttribution? = null,
)

data class CommunicationAttribution(
    @Json(name = "name") val name: String?,
    @Json(name = "registeredTN") val registeredTN: String?,
)

/** A message's media: an audio or image url, or a video in one or more resolutions. */
data class CommunicationMedia(
    @Json(name = "audio") val audio: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "video") val video: CommunicationVideo? = null,
)

data class CommunicationVideo(
    @Json(name = "resolutions") val resolutions: List<VideoResolution> = emptyList(),
)

data class VideoResolution(
    @Json(name = "url") val url: String,
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int,
)

/** The url of the video's largest resolution; null when it has none. */
fun CommunicationVideo.getBestResolutionUrl(): String? = resolutions.maxByOrNull { it.width * it.height }?.url

/**
 * Communications changed since the time asked for; nextSince is what the next request asks for,
 * and moreCommunicationsAvailable tells that the server has more than it sent.
 */
data class GetCommunicationsObject(
    @Json(name = "communications") val communications: List<CommunicationObject> = emptyList(),
    @Json(name = "nextSince") val nextSince: String? = null,
    @Json(name = "moreCommunicationsAvailable") val moreCommunicationsAvailable: Boolean = false,
)

class GetCommunicationsResponse(val data: GetCommunicationsObject) : response.BaseResult()

/**
 * The newest page of communications; before is where the next, older, page starts, nextSince
 * where a sync of what comes later starts.
 */
data class GetLatestCommunicationsResult(
    @Json(name = "communications") val communications: List<CommunicationObject> = emptyList(),
    @Json(name = "before") val before: String? = null,
    @Json(name = "nextSince") val nextSince: String? = null,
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
