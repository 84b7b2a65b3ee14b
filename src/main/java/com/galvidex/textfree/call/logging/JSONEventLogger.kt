/*
 * Writes incoming-call events through PingerLogger.info as one-line JSON, each carrying an event
 * name and the call type.
 */
package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import org.json.JSONObject
import javax.inject.Inject

/**
 * Logs the incoming calls' push content and spam decoration as JSON events.
 */
class JSONEventLogger @Inject constructor(private val pingerLogger: PingerLogger) {
    /**
     * JSONObject escapes quotes in pushContent, so any push text still yields a valid JSON line.
     */
    fun logPushContent(callType: String, pushContent: String) =
        pingerLogger.info(JSONObject().put("event", "push_content").put("call_type", callType).put("content", pushContent).toString())

    fun logSpamDecoration(callType: String, status: String) =
        pingerLogger.info(JSONObject().put("event", "spam_decoration").put("call_type", callType).put("status", status).toString())
}
