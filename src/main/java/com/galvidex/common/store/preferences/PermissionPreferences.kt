package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * What the app keeps about its permission requests, in the settings file.
 */
class PermissionPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {
    /** Whether the microphone permission is still to be asked for. */
    var isMicrophonePermissionAsked: Boolean
        get() = preferences.getBoolean(KEY_MICROPHONE_PERMISSION_ASKED, false)
        set(value) = preferences.putBoolean(KEY_MICROPHONE_PERMISSION_ASKED, value)

    private companion object {
        const val KEY_MICROPHONE_PERMISSION_ASKED = "microphone_permission_asked"
    }
}
