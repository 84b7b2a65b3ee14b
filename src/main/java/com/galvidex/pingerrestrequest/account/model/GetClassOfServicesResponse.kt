/*
 * Moshi-mapped response made of seventeen Int values, each read from the JSON key with the same
 * name as its property.
 */
package com.galvidex.pingerrestrequest.account.model

import com.squareup.moshi.Json

/**
 * Because every parameter has a default of 0, Kotlin also provides a no-argument constructor, and
 * callers can pass only the fields they know.
 */
data class GetClassOfServicesResponse(
    @Json(name = "wifiCalling") val wifiCalling: Int = 0,
    @Json(name = "pstnCalling") val pstnCalling: Int = 0,
    @Json(name = "voicemailTranscription") val voicemailTranscription: Int = 0,
    @Json(name = "allowPortOut") val allowPortOut: Int = 0,
    @Json(name = "allowPortIn") val allowPortIn: Int = 0,
    @Json(name = "hideAds") val hideAds: Int = 0,
    @Json(name = "phoneNotExpirable") val phoneNotExpirable: Int = 0,
    @Json(name = "salesForceIntegration") val salesForceIntegration: Int = 0,
    @Json(name = "domesticFreeCalling") val domesticFreeCalling: Int = 0,
    @Json(name = "internationalUnmeteredCalling") val internationalUnmeteredCalling: Int = 0,
    @Json(name = "quickText") val quickText: Int = 0,
    @Json(name = "contacts") val contacts: Int = 0,
    @Json(name = "actionLayer") val actionLayer: Int = 0,
    @Json(name = "outreach") val outreach: Int = 0,
    @Json(name = "phoneNumberChange") val phoneNumberChange: Int = 0,
    @Json(name = "numberId") val numberId: Int = 0,
    @Json(name = "verificationCode") val verificationCode: Int = 0,
)
