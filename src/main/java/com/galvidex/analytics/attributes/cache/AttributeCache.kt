package com.galvidex.analytics.attributes.cache

import android.content.Context
import android.content.SharedPreferences

/**
 * Helper class for caching values in shared preferences
 */
class AttributeCache(context: Context, cacheName: String) {

    /**
     * Lazy, so the preferences file is opened on first read or write, not when the cache is
     * constructed.
     */
    private val cache: SharedPreferences by lazy {
        context.getSharedPreferences(cacheName, Context.MODE_PRIVATE)
    }

    private fun putStringInCache(key: String, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        cache.edit().putString(key, value).apply()
    }

    private fun putLongInCache(key: String, value: Long) {
        cache.edit().putLong(key, value).apply()
    }

    private fun putIntInCache(key: String, value: Int) {
        cache.edit().putInt(key, value).apply()
    }

    private fun putFloatInCache(key: String, value: Float) {
        cache.edit().putFloat(key, value).apply()
    }

    private fun putBooleanInCache(key: String, value: Boolean) {
        cache.edit().putBoolean(key, value).apply()
    }

    fun clearAll() {
        cache.edit().clear().apply()
    }

    /**
     * Only String, Long, Int, Float and Boolean are stored; null or any other type is silently
     * dropped.
     */
    fun putAttributeInCache(key: String, value: Any?) {
        when (value) {
            is String -> putStringInCache(key, value)
            is Long -> putLongInCache(key, value)
            is Int -> putIntInCache(key, value)
            is Float -> putFloatInCache(key, value)
            is Boolean -> putBooleanInCache(key, value)
        }
    }

    /**
     * Compares the attribute with the value saved in the shared preferences under its key. If it differs,
     * logging this attribute again is worth it.
     *
     * @return true if this attribute hasn't been ever saved in the cache, or it is different (by value) than it has been before
     */
    fun shouldLogAttribute(key: String, value: Any?): Boolean {
        // A key must keep one type: reading an Int-stored key with getLong throws
        // ClassCastException. Empty, zero or false never causes a first log, but once cached, a
        // change to them does: cached 5L, new 0L returns true.
        when (value) {
            is String -> {
                // attribute has never been logged. Attribute has to have at least some value (cannot be empty String)
                if (!cache.contains(key) && value.isNotEmpty()) return true

                // attribute has been logged, but it is different (by value) than it has been before - please log
                if (value.isNotEmpty() && cache.getString(key, "") != value) return true
            }
            is Long -> {
                // attribute has never been logged. Attribute has to have at least some value (cannot be zero)
                if (!cache.contains(key) && value != 0L) return true

                // With no key stored, reaching here means the value is 0L, which equals the
                // default, so this returns false.
                val cachedAttribute: Long = cache.getLong(key, 0L)
                // attribute has been logged, but it is different (by value) than it has been before - please log
                if (value is Long && cachedAttribute != value) return true
            }
            is Int -> {
                // attribute has never been logged. Attribute has to have at least some value (cannot be zero)
                if (!cache.contains(key) && value != 0) return true

                val cachedAttribute: Int = cache.getInt(key, 0)
                // attribute has been logged, but it is different (by value) than it has been before - please log
                if (value is Int && cachedAttribute != value) return true
            }
            is Float -> {
                // attribute has never been logged. Attribute has to have at least some value (cannot be zero)
                if (!cache.contains(key) && value != 0f) return true

                val cachedAttribute: Float = cache.getFloat(key, 0f)
                // attribute has been logged, but it is different (by value) than it has been before - please log
                if (cachedAttribute != value) return true
            }
            is Boolean -> {
                // attribute has never been logged. Attribute has to have at least some value (cannot be false)
                if (!cache.contains(key) && value != false) return true

                // An absent key with false matches the default and returns false.
                val cachedAttribute: Boolean = cache.getBoolean(key, false)
                // attribute has been logged, but it is different (by value) than it has been before - please log
                if (cachedAttribute != value) return true
            }
        }
        // attributes are the same; do not log them again
        return false
    }
}
