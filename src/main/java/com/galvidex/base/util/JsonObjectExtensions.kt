package com.galvidex.base.util

import org.json.JSONObject

/**
 * The map as a JSON object, one member per entry.
 */
fun Map<String, Any?>.toJsonObject(): JSONObject = JSONObject(this)
