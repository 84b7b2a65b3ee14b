/*
 * Exercises the inbox stores against real Room databases and a local ApiServer under Robolectric.
 * setUp starts the server on a free port and points the network config at it through a system
 * property. It then gives the app the account's session token and a user id and brings an activity
 * to the foreground so the request layer sends. tearDown undoes each step and deletes both
 * databases. One test covers listing and deleting info bars. The other covers a conversation
 * delete whose items go only once the server takes it.
 */
package com.galvidex.textfree.call.inbox

import com.galvidex.textfree.call.closeWhenIdle
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.inbox.usecases.DeleteBSMInfoUseCase
import com.galvidex.textfree.call.inbox.usecases.GetBSMInfoUseCase
import inbox.ConversationStore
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
class InboxStoresTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var token: String

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port, and url() carries it into the property the
        // network config reads.
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        token = server.addAccount("5550000001")
        // The session token makes the server accept the app's requests as this account.
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        // The app in the foreground, where the request layer sends requests.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Setting up any plain activity and then draining the main looper is enough to bring the
        // app forward.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        // Each database is closed once idle before its file is deleted, so the next test opens
        // fresh ones.
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        scope.getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun infoBarsAreListedAndOnlyTheDeleteOfAStoredOneIsAnnounced() = runBlocking {
        // Writes the row straight through the open helper, bypassing the use cases, with an expiry
        // one minute after now.
        scope.getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase.insert("bsm_info", 0, ContentValues().apply {
            put("backend_id", "promo"); put("message", "20% off"); put("cta_text", "Buy"); put("cta_url", "https://a.b")
            put("priority", 2); put("expire_time_stamp", System.currentTimeMillis() + 60_000); put("is_dismissible", 1)
        })
        var announced = 0
        // Counts every callback the request service delivers for this listener id.
        scope.getInstance(RequestService::class.java).addListener(3027, RequestListener { _, _ -> announced++ })

        // single() fails unless exactly the one inserted bar comes back.
        val bar = scope.getInstance(GetBSMInfoUseCase::class.java)().single()
        assertEquals("promo" to "20% off", bar.backEndId to bar.message)
        assertTrue(bar.isDismissible)

        val delete = scope.getInstance(DeleteBSMInfoUseCase::class.java)
        // An id with no stored bar must send nothing, so the counter stays 0 after the looper
        // drains. Deleting the stored bar fires exactly one callback and empties the table.
        delete("unknown")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, announced)
        delete("promo")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, announced)
        assertTrue(scope.getInstance(GetBSMInfoUseCase::class.java)().isEmpty())
    }

    @Test
    fun aDeletedConversationLeavesTheInboxAndItsItemsGoOnceTheServerTakesTheDeletion() = runBlocking {
        val serverId = server.sendMessage(token, "5550000002", "hi")
        val db = scope.getInstance(MainDatabase::class.java).openHelper.writableDatabase
        db.insert("new_thread", 0, ContentValues().apply {
            put("_id", 1L); put("address", "5550000002"); put("thread_type", 0)
            put("latest_conversation_item_id", 10L); put("unread_count", 0); put("server_has_unread", 0)
        })
        db.insert("conversation_item", 0, ContentValues().apply {
            put("_id", 10L); put("thread_id", 1L); put("address", "5550000002"); put("message_text", "hi")
            // server_external_id ties the local item to the message the server holds, so the
            // deletion can be sent for it.
            put("server_external_id", serverId); put("timestamp", 1L); put("sync_state", 1); put("media_type", "")
            put("method", 1); put("direction", 2)
        })
        val store = scope.getInstance(ConversationStore::class.java)
        // The inserted thread and its one item yield exactly one inbox entry, for thread 1.
        assertEquals(listOf(1L), store.getConversationInboxItems().map { it.threadId })

        // The thread must leave the inbox at once, while its item rows may stay until the server
        // answers.
        store.deleteConversation(1L)

        assertTrue(store.getConversationInboxItems().isEmpty())
        val itemCount = { db.query("SELECT COUNT(*) FROM conversation_item").use { it.moveToFirst(); it.getInt(0) } }
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the main looper each round so posted work runs.
        // The assertion below fails if any row remains.
        while (itemCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0, itemCount())
    }
}
