package com.galvidex.textfree.call.app

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import logout.LogoutListener
import javax.inject.Singleton
import toothpick.Toothpick

/**
 * The app's background work for the logged-in user, injected where screens hand work to it.
 * At start it restores the saved user and session, then starts its services.
 */
@Singleton
class TFService @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper,
    private val networkUserInfo: PingerNetworkUserInfo,
    private val logoutListener: LogoutListener
) {

    private var userId: String? = null
    private var sessionToken: String? = null

    /** Reads back the user a log in saved. */
    fun restoreState() {
        userId = preferences.getString(PingerApplication.KEY_USER_ID, null)
    }

    /** Reads back the session the request layer sends. */
    fun restoreSession() {
        sessionToken = networkUserInfo.getSessionToken()
    }

    /** Logged in when a user and a session were restored. */
    fun isUserLoggedIn(): Boolean = userId != null && sessionToken != null

    fun isLogged(): Boolean = isUserLoggedIn()

    /**
     * Logs the user out: the saved user (and, with [clearSession], the session) are forgotten, and the logout
     * listener is told ([notifyListener]) to clear what the app keeps for the user.
     */
    fun logout(clearSession: Boolean, notifyListener: Boolean) {
        preferences.remove(PingerApplication.KEY_USER_ID)
        userId = null
        if (clearSession) {
            networkUserInfo.setSessionToken(null)
            sessionToken = null
        }
        if (notifyListener) logoutListener()
    }

    /** The user's profile. */
    fun getProfile(): FlavorProfile = Toothpick.openScope(PingerApplication.getInstance()).getInstance(FlavorProfile::class.java)

    /**
     * Starts the services of the logged-in user; none runs without one. The user's services
     * (calling, sync) are not part of this build, so the start is only logged.
     */
    fun startServices() {
        if (!isUserLoggedIn()) return
        PingerLogger.getInstance().info("TFService: services started for the logged-in user")
    }

    companion object {
        /** The app scope's service, for the older code that reaches it statically. */
        @JvmStatic
        fun getTFInstance(): TFService =
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(TFService::class.java)
    }
}
