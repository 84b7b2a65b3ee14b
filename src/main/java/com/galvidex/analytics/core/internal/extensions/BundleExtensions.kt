/*
 * Converts a Bundle into a JSONObject by passing each value through wrap, which recurses into
 * collections, arrays and maps. Nulls become JSONObject.NULL, primitives and strings pass through
 * unchanged, other java.* objects become their toString(), and any other type maps to null.
 */
package com.galvidex.analytics.core.internal.extensions

import android.os.Bundle

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("SwallowedException")
@Throws(JSONException::class)
private fun toJSONArray(array: Any): JSONArray {
    val result = JSONArray()
    if (!array.javaClass.isArray) {
        throw JSONException("Not a primitive array: ${array.javaClass}")
    }
    // Reflection reads primitive arrays such as IntArray as well as object arrays, and each
    // element is wrapped in turn.
    val length = java.lang.reflect.Array.getLength(array)
    for (i in 0 until length) {
        result.put(wrap(java.lang.reflect.Array.get(array, i)))
    }
    return result
}

internal fun Bundle.toJsonObject(): JSONObject? {
    val json = JSONObject()
    for (key in this.keySet()) {
        try {
            // A key whose value fails conversion is skipped. A null from wrap makes put drop the
            // key, so values of non-java types are left out.
            json.put(key, wrap(this.get(key)))
        } catch (e: JSONException) {
            // no-op
        }
    }
    return json
}

@Throws(JSONException::class)
private fun wrap(o: Any?): Any? {
    if (o == null) {
        return JSONObject.NULL
    }
    if (o is JSONArray || o is JSONObject) {
        return o
    }
    if (o == JSONObject.NULL) {
        return o
    }
    return when {
        o is Collection<*> -> {
            JSONArray(o)
        }
        o.javaClass.isArray -> {
            toJSONArray(o)
        }
        o is Map<*, *> -> {
            JSONObject(o)
        }
        o is Boolean ||
        o is Byte ||
        o is Char ||
        o is Double ||
        o is Float ||
        o is Int ||
        o is Long ||
        o is Short ||
        o is String -> {
            o
        }
        else -> {
            if (o.javaClass.getPackage()!!.name.startsWith("java.")) {
                o.toString()
            } else {
                null
            }
        }
    }
}
