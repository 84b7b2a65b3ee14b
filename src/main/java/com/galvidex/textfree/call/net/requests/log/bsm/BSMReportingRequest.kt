package com.galvidex.textfree.call.net.requests.log.bsm

import org.json.JSONObject

/** The report that a brand message was seen, sent as the "bsm_reporting" request. */
object BSMReportingRequest {
    /** Where the message was seen. */
    enum class Source(val value: String) { INBOX("inbox") }
}

/** The body of a "bsm_reporting" request: where the brand [brandId]'s message [messageId] was seen. */
class BSMReportingParams(
    private val source: BSMReportingRequest.Source,
    private val brandId: String,
    private val messageId: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("source", source.value)
        .put("brandId", brandId)
        .put("messageId", messageId)
}
