/*
 * Checks that a sync stores a brand message from an in-process API server in the brand-message
 * database and makes an inbox row for its brand. setUp starts the server and points the network
 * config at it through a system property. It then registers an account, stores its session token
 * and a user id, and brings up androidx.startup and an activity. The test requests a sync and
 * polls the brand's messages while idling the main looper. tearDown stops the server, clears the
 * property and closes the database.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.textfree.call.closeWhenIdle
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import bsm.BsmThreadDao
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
class BsmSyncTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var token: String

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        token = server.addAccount("5550000001")
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        // commit writes the user id at once, so it is stored before startup and the sync read the
        // settings file.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, 0).edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // Runs what startup and the activity launch posted to the main looper, before the test
        // begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
    }

    @Test
    fun aBrandMessageFromTheServerIsStoredWithItsBrand() {
        server.addBrandMessage(token, "acme", "Acme", "20% off today", 30)

        scope.getInstance(CommunicationsModel::class.java).requestSync(true)

        val dao = scope.getInstance(BSMRoomDatabase::class.java).bsmMessageDao()
        // A lambda, so each call queries the DAO again; running it on Dispatchers.IO keeps the
        // Room query off the test's main thread.
        val messages = { runBlocking(Dispatchers.IO) { dao.getMessagesOfBrand("acme") } }
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the main looper on each pass so work the sync posts
        // there can run; after the timeout the assertions below fail instead of the loop hanging.
        while (messages().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("20% off today", messages().single().message)
        // The stored expiry must lie after the current time; a null expiry fails the test through
        // !!.
        assertTrue(messages().single().expireTimestamp!! > System.currentTimeMillis())
        // The inbox's row of the brand.
        val row = runBlocking(Dispatchers.IO) { scope.getInstance(BsmThreadDao::class.java).getAll() }.single()
        assertEquals("Acme", row.name)
        assertEquals(1, row.unreadCount)
    }
}
