package com.galvidex.textfree.call.util.helpers

import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import javax.inject.Inject

/**
 * The state of the user's session.
 */
class SessionHelper @Inject constructor(
    private val userPreferences: UserPreferences,
    private val persistentApplicationPreferences: PersistentApplicationPreferences
) {

    fun isLoggedIn(): Boolean = PingerApplication.getInstance().isLoggedIn()

    /** The session the requests are sent with, null when there is none. */
    fun getCurrentSession(): String? = PingerApplication.getInstance()
        .getSharedPreferences(PingerApplication.SETTINGS_NAME, android.content.Context.MODE_PRIVATE)
        .getString(PingerRequestProvider.KEY_SESSION_TOKEN, null)

    /** The user's phone number. */
    fun getPhoneNumber(): String? = userPreferences.getPhoneNumber()

    /** The id (e-mail or phone number) the user logged in with; null when logged out. */
    fun getLogin(): String? = if (isLoggedIn()) persistentApplicationPreferences.getLastLoginId() else null
}
