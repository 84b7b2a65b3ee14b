/*
 * Carries the parsed Data as a SuccessResponse so GetSubscriptionsRequest can store it in
 * successResponse; Data and Subscription mirror the JSON field names.
 */
package com.galvidex.pingerrestrequest.subscriptions.model

import com.squareup.moshi.Json
import response.SuccessResponse

/**
 * The user's subscriptions, as /1.0/account/subscriptions answers them.
 */
class GetSubscriptionsResponse(val data: Data) : SuccessResponse() {

    data class Data(@Json(name = "subscriptions") val subscriptions: List<Subscription> = emptyList())

    data class Subscription(@Json(name = "productId") val productId: String)
}
