/*
 * Keeps developer flag values as booleans in a private preferences file; reads are gated by each
 * flag's availability, and cleanUpOldFlags drops keys no DevFlag declares.
 */
package com.galvidex.common.store.preferences.flag

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.galvidex.base.util.commitEdits
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FlagPreferences @Inject constructor(
    private val application: Application
) {
    /**
     * Opened on first access, so constructing the singleton does not touch storage.
     */
    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun cleanUpOldFlags() {
        val validKeys = DevFlag.allFlagKeys
        // Each stale key is removed in its own edit
        for (key in preferences.all.keys) {
            if (key !in validKeys) {
                preferences.commitEdits {
                    it.remove(key)
                }
            }
        }
    }

    fun isFlagEnabled(flag: DevFlag): Boolean {
        // An unavailable flag reads false even if a true value was stored for it.
        return if (flag.isAvailable) {
            preferences.getBoolean(flag.preferencesKey, flag.defaultValue)
        } else false
    }

    /**
     * Writes regardless of availability; isFlagEnabled still returns false while the flag is
     * unavailable.
     */
    fun setFlag(enabled: Boolean, flag: DevFlag) {
        preferences.commitEdits {
            it.putBoolean(flag.preferencesKey, enabled)
        }
    }

    companion object {
        private const val PREFS_FILE_NAME = "prefs.flags"
    }
}
