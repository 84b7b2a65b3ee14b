/*
 * Drives the app's push handling end to end: a local ApiServer serves as the backend, and each
 * test broadcasts C2DM intents to the app's receivers. It then checks the stored threads,
 * notifications, incoming-call metadata, spam cache or registration preferences. setUp starts the
 * server, points the network config at it, logs ME in, writes a user id and brings the app to the
 * foreground before any push is sent. Work triggered by a push finishes off the main thread, so
 * tests poll with waitFor, which keeps idling the main looper, instead of asserting right after
 * the broadcast.
 */
package com.galvidex.textfree.call.gcm

import com.galvidex.textfree.call.closeWhenIdle
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import callmetadata.IncomingCallMetadataRepository
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.store.Preferences
import com.galvidex.textfree.call.spam.dal.SpamCache
import core.GcmStatus
import en.CallerType
import en.IncomingCallInfo
import dao.InboxDao
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Read on each use; Toothpick.openScope returns the scope already open for the application, so
     * every lookup shares one set of instances.
     */
    private val scope get() = Toothpick.openScope(app)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private lateinit var server: ApiServer
    private lateinit var friendToken: String
    private lateinit var myToken: String

    /** A user who logged in after the app started (the start's services listen for pushes). */
    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and the resulting url is what the config
        // property below carries.
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        myToken = server.addAccount(ME)
        // The session token makes the app's requests act as ME, while FRIEND's token is used only
        // by the test to send ME messages.
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(myToken)
        friendToken = server.addAccount(FRIEND)
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        // The app in the foreground, where the request layer sends requests.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // Idling the main looper runs whatever the startup initializers and the activity posted,
        // before the first push arrives.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        // Preferences' static files belong to the first app of the test JVM: the support screen's test shows no push.
        Preferences.GcmPrefs.setLastReceivedGcm(0)
    }

    /** A push as Android delivers it: the C2DM message broadcast with the push's data as extras. */
    private fun push(vararg data: Pair<String, String>) = broadcast("com.google.android.c2dm.intent.RECEIVE", *data)

    private fun broadcast(action: String, vararg data: Pair<String, String>) {
        // setPackage limits the broadcast to this app's receivers, and idling afterwards delivers
        // it before broadcast returns.
        val intent = Intent(action).setPackage(app.packageName)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun threads() = runBlocking { scope.getInstance(InboxDao::class.java).getAll() }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 20 seconds, idling the main looper between 20 ms sleeps so that results
        // posted back from background threads get handled. The last check runs once more, so a
        // timeout fails with the given description.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun anIncomingMessagePushFetchesTheMessageStoresItAndNotifiesIt() {
        server.sendMessage(friendToken, ME, "hi there")

        push("fc" to "im")

        waitFor("the message's notification") { notifications.getNotification(1) != null }
        assertEquals("hi there", notifications.getNotification(1).extras.getCharSequence("android.text").toString())
        assertEquals("hi there", threads().single().messageText)
    }

    @Test
    fun aConversationStatusPushAfterTheMessageWasReadOnAnotherDeviceMarksItsThreadRead() {
        server.sendMessage(friendToken, ME, "hi there")
        push("fc" to "im")
        waitFor("the unread message") { threads().singleOrNull()?.unreadCount == 1 }

        // A PUT from outside the app, with ME's token, marks the message read on the server as
        // another device would. The cu push then tells the app to sync that status.
        val id = server.communications(myToken).single()["id"]
        val other = URL(server.url() + "/2.0/communications/status").openConnection() as HttpURLConnection
        other.requestMethod = "PUT"
        other.doOutput = true
        other.setRequestProperty("Authorization", "Bearer $myToken")
        other.outputStream.use { it.write("{\"action\":\"READ\",\"communicationIds\":[\"$id\"]}".toByteArray()) }
        assertEquals(200, other.responseCode)
        push("fc" to "cu")

        waitFor("the thread read") { threads().single().unreadCount == 0 }
    }

    @Test
    fun aSicnPushStoresTheIncomingCallsCallerAndCachesASpamRisk() {
        push("fc" to "sicn", "callId" to "c1", "phone" to "+15550000003", "isSpamRisk" to "true",
            "suggestedName" to "Acme", "suggestedCallerType" to "business")

        // Read without waiting, since the metadata is already stored once the broadcast has been
        // delivered. The spam cache below is filled later and needs polling.
        val call = scope.getInstance(IncomingCallMetadataRepository::class.java).getIncomingCallInfo("c1")
        assertEquals(IncomingCallInfo("c1", "+15550000003", true, "Acme", true, CallerType.BUSINESS), call)
        waitFor("the spam call's cache") { scope.getInstance(SpamCache::class.java).spamInfo?.callId == "c1" }
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aPushWithoutDataIsDropped() {
        server.sendMessage(friendToken, ME, "hi there")

        push()
        // With no condition to wait for, the sleep and the idle give any background work a chance
        // to run before the absence checks.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(threads().isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aRegistrationKeepsTheNewIdAndCountsTheReplacedOneAndAnErrorUnregisters() {
        Preferences.GcmPrefs.setGcmRegistrationId("old-id")
        // Compared as a difference, so the test does not depend on the counter's starting value.
        val counted = Preferences.GcmPrefs.getGcmCounter()

        broadcast("com.google.android.c2dm.intent.REGISTRATION", "registration_id" to "new-id")
        assertEquals("new-id", Preferences.GcmPrefs.getGcmRegistrationId())
        assertEquals(counted + 1, Preferences.GcmPrefs.getGcmCounter())
        assertTrue(GcmStatus.isRegistered())

        // An error extra marks the app unregistered and wins over the registration_id sent with
        // it, so the stored id stays new-id.
        broadcast("com.google.android.c2dm.intent.REGISTRATION", "error" to "SERVICE_NOT_AVAILABLE", "registration_id" to "other-id")
        assertFalse(GcmStatus.isRegistered())
        assertEquals("new-id", Preferences.GcmPrefs.getGcmRegistrationId())
    }

    private companion object {
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
    }
}
