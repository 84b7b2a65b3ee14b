package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The account's voicemail greetings as the server last listed them (a JSON array), kept in the main settings.
 */
@Singleton
class VoiceMailGreetingsPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun getGreetingsJson(): String? = preferences.getString(KEY_GREETINGS, null)

    fun setGreetingsJson(greetings: String?) {
        preferences.putString(KEY_GREETINGS, greetings)
    }

    companion object {
        const val KEY_GREETINGS = "voicemail_greetings"
    }
}
