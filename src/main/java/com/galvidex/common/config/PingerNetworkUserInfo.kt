package com.galvidex.common.config

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import network.ConnectionState

/**
 * The signed-in user's session as the request layer sends it, kept in the settings file that a
 * log out clears.
 */
class PingerNetworkUserInfo @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) : ConnectionState {

    override fun getSessionToken(): String? = preferences.getString(KEY_SESSION_TOKEN, null)

    fun setSessionToken(sessionToken: String?) {
        preferences.putString(KEY_SESSION_TOKEN, sessionToken)
    }

    private companion object {
        const val KEY_SESSION_TOKEN = "session_token"
    }
}
