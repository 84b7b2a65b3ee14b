package com.galvidex.common.store

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file of the app, opened by name. Writes go through apply(): reads in this
 * process see a value at once, the file is written in the background.
 */
open class SharedPreferencesWrapper(context: Context, name: String) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    /**
     * A null value removes the key, so a later getString returns the caller's default.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun contains(key: String): Boolean = preferences.contains(key)

    /**
     * Removes every key of this file only; the app's other files are kept.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
