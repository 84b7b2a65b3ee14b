/*
 * Keeps one flag, whether a Braze session was started, in its own "braze_preferences" file apart
 * from the main settings. A clear of those settings therefore leaves it untouched, and it reads
 * false until set.
 */
package com.galvidex.common.store.preferences

import android.content.Context
import javax.inject.Inject

/**
 * What the app keeps about Braze between its components.
 */
class BrazePreferences @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun isSessionStarted(): Boolean = preferences.getBoolean(KEY_SESSION_STARTED, false)

    fun setSessionStarted(started: Boolean) {
        // Through apply(), a read in this process sees the new value at once, while the disk write
        // finishes later.
        preferences.edit().putBoolean(KEY_SESSION_STARTED, started).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "braze_preferences"
        const val KEY_SESSION_STARTED = "session_started"
    }
}
