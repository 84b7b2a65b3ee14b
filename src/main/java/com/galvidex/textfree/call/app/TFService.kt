package com.galvidex.textfree.call.app

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.config.PingerNetworkUserInfo
import android.os.Bundle
import android.os.Message
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.common.store.Preferences
import core.SyncScheduler
import com.galvidex.textfree.call.push.PushNotificationType
import com.galvidex.textfree.call.push.handlers.SICNPushHandler
import com.galvidex.textfree.call.util.GetNumberHandler
import kotlinx.coroutines.runBlocking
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
) : RequestListener {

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

    /** The user has a number once the profile keeps one. */
    fun hasAssignedNumber(): Boolean = !getProfile().pingerNumber.isNullOrEmpty()

    /** The user's profile. */
    fun getProfile(): FlavorProfile = Toothpick.openScope(PingerApplication.getInstance()).getInstance(FlavorProfile::class.java)

    /**
     * Starts the services of the logged-in user; none runs without one but the push listener. The user's
     * other services (calling, sync) are not part of this build, so their start is only logged.
     */
    fun startServices() {
        // Pushes are listened for from the start, so that a user who logs in later gets them too.
        RequestService.getInstance().registerListener(PUSH_RECEIVED, this, 0)
        // The user's number (request 2096, asked for after a log in or a sign-up) is kept in the profile.
        RequestService.getInstance().registerListener(GET_NUMBER, this, 0)
        if (!isUserLoggedIn()) return
        PingerLogger.getInstance().info("TFService: services started for the logged-in user")
    }

    /**
     * A push (GCMReceiver's message 1040, its extras) tells a logged-in user of something new: the communications are
     * synced. A SICN push (`fc` "sicn") tells of an incoming call instead: its handler stores what it says. The
     * answer of the number request (2096) goes to [GetNumberHandler], which keeps the number in the profile.
     */
    override fun onRequestCompleted(req: Request, message: Message) {
        if (message.what == GET_NUMBER && !MessageUtils.isError(message)) {
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(GetNumberHandler::class.java)
                .handleGetPhoneNumber(message, ::isLogged, ::startServices)
        }
        val extras = message.obj as? Bundle
        if (message.what == PUSH_RECEIVED && extras != null && PingerApplication.getInstance().isLoggedIn()) {
            Preferences.GcmPrefs.setLastReceivedGcm(System.currentTimeMillis())
            if (PushNotificationType.find(extras.getString("fc")) == PushNotificationType.SIDELINE_INCOMING_CALL_NAME) {
                val handler = Toothpick.openScope(PingerApplication.getInstance()).getInstance(SICNPushHandler::class.java)
                runBlocking { handler.execute(extras) }
            } else {
                SyncScheduler.getInstance().schedule("Push received")
            }
        }
    }

    /** After a new push registration, the logged-in user's communications are synced. */
    fun updateProfileAndSync(sync: Boolean) {
        if (sync) SyncScheduler.getInstance().schedule("Push registration")
    }

    /** With no user logged in, the registration stays on the device (Preferences.GcmPrefs). */
    fun updateProfileLocally() = restoreState()

    companion object {
        private const val PUSH_RECEIVED = 1040
        private const val GET_NUMBER = 2096

        /** The app scope's service, for the older code that reaches it statically. */
        @JvmStatic
        fun getTFInstance(): TFService =
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(TFService::class.java)
    }
}
