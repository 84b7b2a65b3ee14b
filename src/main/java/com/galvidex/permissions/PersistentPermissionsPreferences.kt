/*
 * Stores a per-permission "never ask again" flag in a private SharedPreferences file, building
 * each key from a fixed prefix plus the permission string, so both methods must build the key the
 * same way.
 */
package com.galvidex.permissions

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PersistentPermissionsPreferences @Inject constructor(private val context: Context) {

    /**
     * Opened lazily on first access, so creating the singleton does no file work.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun setNeverAskAgainSelected(permission: String, value: Boolean) {
        val key = NEVER_ASK_AGAIN_SELECTED_PREFIX + permission
        // apply() saves in the background, but a read right after it already sees the new value.
        prefs.edit().putBoolean(key, value).apply()
    }

    fun isNeverAskAgainSelected(permission: String): Boolean {
        val key = NEVER_ASK_AGAIN_SELECTED_PREFIX + permission
        // Permissions never recorded read as false.
        return prefs.getBoolean(key, false)
    }

    companion object {
        private const val PREFERENCES_NAME = "com.galvidex.permission.prefs"
        private const val NEVER_ASK_AGAIN_SELECTED_PREFIX = "never_ask_again_selected_"
    }
}
