package com.galvidex.textfree.call.net

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import logout.LogoutListener
import network.ConnectionConfig

/**
 * The server refused the session: the user is no longer logged in (the logout listener is told), so the
 * next screen that needs a logged-in user sends them to log in again.
 */
class PingerAuthFailure @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper,
    private val logoutListener: LogoutListener,
) : ConnectionConfig {

    override fun onAuthenticationFailed() {
        preferences.remove(PingerApplication.KEY_USER_ID)
        logoutListener()
    }
}
