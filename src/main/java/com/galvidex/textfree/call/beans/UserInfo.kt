package com.galvidex.textfree.call.beans

import org.json.JSONObject

/**
 * A user's stored flags: [data] is their JSON object as a row of user_info keeps it (null when the
 * user has none yet).
 */
class UserInfo(val userId: String?, data: String?) {

    private val values = if (data.isNullOrEmpty()) JSONObject() else JSONObject(data)

    val data: String get() = values.toString()

    fun put(key: String, value: Any) {
        values.put(key, value)
    }

    /** False when [key] is not stored. */
    fun getBoolean(key: String): Boolean = values.optBoolean(key)
}
