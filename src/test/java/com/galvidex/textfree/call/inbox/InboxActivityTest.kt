/*
 * Exercises the inbox and the screens it opens, under Robolectric. Each test logs a user in and
 * seeds data in one of two ways: raw rows in the main and brand-message databases, or a local
 * ApiServer that the network config reaches through a system property. It then opens InboxActivity
 * and reads the Compose semantics tree to check row order, font weights, dialogs and launched
 * activities. The wait helpers step the main looper in 16 ms frames between short real sleeps,
 * because the list is loaded on other threads. tearDown drains the looper, clears the server
 * property, and closes and deletes both databases so no test sees another's rows.
 */
package com.galvidex.textfree.call.inbox

import com.galvidex.textfree.call.closeWhenIdle
import android.content.ContentValues
import android.content.DialogInterface
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galvidex.common.store.preferences.persistent.PersistentRateUsPreferences
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import rateus.RateUsDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.activities.BSMConversation
import com.galvidex.textfree.call.activities.InboxActivity
import com.galvidex.textfree.call.activities.TFSplash
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import kotlinx.coroutines.runBlocking
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // Every test starts as user "u1".
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher serves the whole JVM: a dispatch it scheduled on the main looper must run before
        // the looper is cleared for the next test, or it counts as still scheduled and the next screen never updates.
        shadowOf(Looper.getMainLooper()).idle()
        // Clears any server URL set by startServer or by a test, so the next test does not reach a
        // stopped server.
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        Toothpick.openScope(app).getInstance(MainDatabase::class.java).closeWhenIdle()
        Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        // "bsm_db" is deleted by its literal file name, alongside MainDatabase.NAME.
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun inboxListsThreadsAndBrandMessagesNewestFirstWithUnreadOnesBoldAndShowsNewOnes() {
        val database = Toothpick.openScope(app).getInstance(MainDatabase::class.java)
        val db = database.openHelper.writableDatabase
        db.insertThread(1, "+15550001111", unreadCount = 0, text = "see you", timestamp = 1_000, syncState = 1)
        db.insertThread(2, "+15550002222", unreadCount = 2, text = "call me", timestamp = 3_000, syncState = 1)
        // Thread 3 has the newest timestamp, yet the expected rows leave it out. Only its sync
        // state (4, versus 1 for the others) sets it apart.
        db.insertThread(3, "+15550003333", unreadCount = 0, text = "gone", timestamp = 5_000, syncState = 4)
        val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        bsm.insert("bsm_brand", 0, ContentValues().apply { put("backend_id", "b1"); put("name", "Textfree Team") })
        // Only m2's preview is expected in the list. Its timestamp of 2,000 places the brand row
        // between thread 2 (3,000) and thread 1 (1,000).
        bsm.insertBsmMessage("m1", "old offer", timestamp = 500, status = 2)
        bsm.insertBsmMessage("m2", "new offer", timestamp = 2_000, status = 1)

        // The splash chooses the next screen. InboxActivity is built from the intent the splash
        // started, so that intent's extras reach it.
        val splash = Robolectric.buildActivity(TFSplash::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(InboxActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(InboxActivity::class.java, next).setup().get()

        // Each row gives two texts, a name and a latest text, so 6 means all three rows are shown.
        val rows = waitForRows(activity.window.decorView) { it.size >= 6 }
        assertEquals(
            listOf("+15550002222", "call me", "Textfree Team", "new offer", "+15550001111", "see you"),
            rows.map { it.first },
        )
        // Even indexes are the names. Thread 2 (unread count 2) and the brand row are expected at
        // W600; thread 1 (unread count 0) is not.
        assertEquals(listOf(true, true, false), rows.filterIndexed { i, _ -> i % 2 == 0 }.map { it.second == FontWeight.W600 })

        // The insert happens on another thread inside a Room transaction, and join waits for the
        // commit. The screen must therefore notice a database change made outside its own code.
        thread {
            database.runInTransaction {
                db.insertThread(4, "+15550004444", unreadCount = 1, text = "back again", timestamp = 9_000, syncState = 1)
            }
        }.join()
        val arrived = listOf("+15550004444", "back again")
        // Four rows, two texts each: the new thread is added rather than replacing one.
        assertEquals(8, waitForRows(activity.window.decorView) { it.containsAll(arrived) }.size)
    }

    @Test
    fun tappingABrandMessageOpensItsThreadWithItsMessagesOldestFirst() {
        val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        bsm.insert("bsm_brand", 0, ContentValues().apply { put("backend_id", "b1"); put("name", "Textfree Team") })
        // The newer message is inserted first, so the oldest-first order checked below must come
        // from timestamps, not insertion order.
        bsm.insertBsmMessage("m2", "new offer", timestamp = 2_000, status = 1)
        bsm.insertBsmMessage("m1", "old offer", timestamp = 500, status = 2)
        val inboxController = Robolectric.buildActivity(InboxActivity::class.java).setup()
        val inbox = inboxController.get()
        waitForRows(inbox.window.decorView) { it.size >= 2 }

        // Calls the row's OnClick semantics action directly instead of simulating a touch.
        rowNode(inbox.window.decorView, "Textfree Team").config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(inbox).nextStartedActivity
        assertEquals(BSMConversation::class.java.name, next.component!!.className)
        // The inbox is torn down before the thread screen is built, so the thread's window is the
        // only one being laid out.
        inboxController.pause().stop().destroy()

        val thread = Robolectric.buildActivity(BSMConversation::class.java, next).setup().get()
        // The first text is the brand name heading the thread, followed by the two messages, so
        // three texts are awaited.
        assertEquals(
            listOf("Textfree Team", "old offer", "new offer"),
            waitForTexts(thread.window.decorView, expected = 3, layout = true).map { it.first },
        )
    }

    @Test
    fun longPressSelectsAndASwipedThreadIsDeletedOnTheServerOnceConfirmed() {
        val server = startServer()
        try {
            // The id that addAccount returns is used as the app's session token, so requests are
            // made as ME.
            val me = server.addAccount(ME)
            Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).setSessionToken(me)
            server.sendMessage(server.addAccount(FRIEND), ME, "see you")
            // After requesting a sync, the test waits until the friend's message has produced
            // exactly one new_thread row.
            Toothpick.openScope(app).getInstance(CommunicationsModel::class.java).requestSync(true)
            val db = Toothpick.openScope(app).getInstance(MainDatabase::class.java).openHelper.writableDatabase
            waitUntil { db.query("SELECT COUNT(*) FROM new_thread").use { it.moveToFirst(); it.getInt(0) } == 1 }
            // This local thread has timestamp 1, which is earlier than the synced message, so it
            // sorts below the friend's row.
            db.insertThread(2, "+15550002222", unreadCount = 0, text = "call me", timestamp = 1, syncState = 1)
            val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
            waitForRows(inbox.window.decorView) { it.size >= 4 }

            // A long press enters selection mode. The view model comes from the fragment's own
            // store, so ViewModelProvider returns the instance the screen uses.
            rowNode(inbox.window.decorView, FRIEND).config[SemanticsActions.OnLongClick].action!!.invoke()
            val fragment = inbox.supportFragmentManager.findFragmentByTag(InboxActivity.INBOX_FRAGMENT_TAG)!!
            val viewModel = ViewModelProvider(fragment.viewModelStore, ScopedViewModelFactoryProvider.createFactory(Toothpick.openScope(app)))[InboxViewModel::class.java]
            waitUntil { viewModel.state.value.isInSelectionMode }

            swipeAway(inbox, FRIEND)
            assertEquals("Delete your conversation with $FRIEND?", deletionDialog(inbox).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            deletionDialog(inbox).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The local thread's row remains after confirming, and the test then waits for the
            // server to hold no communication for ME.
            assertEquals(listOf("+15550002222", "call me"), waitForRows(inbox.window.decorView) { FRIEND !in it }.map { it.first })
            waitUntil { server.communications(me).isEmpty() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDeletedThreadShowsAgainWhenTheServerRefusesTheDeletion() {
        val server = startServer()
        try {
            Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount(ME))
            // The server knows no message of this id.
            Toothpick.openScope(app).getInstance(MainDatabase::class.java).openHelper.writableDatabase
                .insertThread(1, "+15550002222", unreadCount = 0, text = "call me", timestamp = 1, syncState = 1, serverId = "unknown")
            val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
            waitForRows(inbox.window.decorView) { it.size >= 2 }

            swipeAway(inbox, "+15550002222")
            // The server answers once the thread has left the screen.
            synchronized(server) {
                deletionDialog(inbox).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                assertEquals(emptyList<String>(), waitForRows(inbox.window.decorView) { it.isEmpty() }.map { it.first })
            }
            assertEquals(listOf("+15550002222", "call me"), waitForRows(inbox.window.decorView) { it.isNotEmpty() }.map { it.first })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theInboxOfAnAccountThatNeverSyncedFetchesItsThreadsWhenItOpens() {
        val server = startServer()
        try {
            Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount(ME))
            server.sendMessage(server.addAccount(FRIEND), ME, "are you there?")
            // With account_ids set and no local thread rows, the inbox is expected to load the
            // friend's message by itself. Unlike the swipe test, no requestSync call is made.
            app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit().putString("account_ids", "a1").commit()

            val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()

            assertEquals(listOf(FRIEND, "are you there?"), waitForRows(inbox.window.decorView) { it.size >= 2 }.map { it.first })
        } finally {
            server.stop()
        }
    }

    private fun startServer(): ApiServer = ApiServer().start(0).also {
        // The property is set before any screen opens, so the network config picks up this
        // server's URL.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, it.url())
        // The process lifecycle lets requests run while the app is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /**
     * Drags across the row at its vertical centre, from 5% to 95% of its width in root
     * coordinates. For a 1,000 px row, that is from 50 to 950.
     */
    private fun swipeAway(inbox: InboxActivity, name: String) {
        val row = rowNode(inbox.window.decorView, name).boundsInRoot
        swipe(composeRoot(inbox.window.decorView)!!.view, y = row.center.y, from = 0.05f * row.width, to = 0.95f * row.width)
    }

    /**
     * Waits until the fragment exists, then reads its dialog. The cast fails if the dialog is not
     * an AlertDialog.
     */
    private fun deletionDialog(inbox: InboxActivity): AlertDialog {
        waitUntil { inbox.supportFragmentManager.findFragmentByTag("deletion_dialog_tag") != null }
        return (inbox.supportFragmentManager.findFragmentByTag("deletion_dialog_tag") as DialogFragment).dialog as AlertDialog
    }

    @Test
    fun infoBarShowsAboveTheList() {
        val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        bsm.insert("bsm_info", 0, ContentValues().apply {
            put("backend_id", "i1"); put("message", "Your number expires soon"); put("cta_text", "Keep it")
            put("cta_url", "textfree://keep"); put("priority", 2)
        })

        val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()

        waitUntil { screenTexts(inbox.window.decorView).containsAll(listOf("Your number expires soon", "Keep it")) }
    }

    @Test
    fun aDevServerGetsItsInfoBarInTheInbox() {
        // A server URL for which the test expects the app to write its own "Dev Server" info row
        // into bsm_info.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, "http://dev.localhost:1")
        try {
            val controller = Robolectric.buildActivity(InboxActivity::class.java).setup()
            val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
            waitUntil { bsm.query("SELECT message FROM bsm_info").use { it.moveToFirst() && it.getString(0) == "Dev Server" } }

            // The info row is written after the screen opens, so pausing and resuming is what
            // brings it onto the screen.
            controller.pause().resume()
            waitUntil { screenTexts(controller.get().window.decorView).contains("Dev Server") }
        } finally {
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }

    @Test
    fun rateUsDialogShowsWhenItIsDueAndOnlyOnce() {
        val preferences = Toothpick.openScope(app).getInstance(PersistentRateUsPreferences::class.java)
        // Sets the stored rate-us state that the first inbox below is expected to treat as due.
        preferences.updateRateUsState(1)

        val first = Robolectric.buildActivity(InboxActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.get().supportFragmentManager.findFragmentByTag("rate_us_with_stars") is RateUsDialog)
        // The first inbox is destroyed before a second opens, and the dialog must not return
        // there.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(InboxActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.get().supportFragmentManager.findFragmentByTag("rate_us_with_stars"))
    }

    @Test
    fun landingOnABrandThreadOpensItOverTheInbox() {
        // Landing screen 4 with a title and thread id is expected to forward both extras to
        // BSMConversation unchanged.
        val landing = Intent(app, InboxActivity::class.java)
            .putExtra("landing_screen", 4).putExtra("key_title", "Textfree Team").putExtra("key_thread_id", "b1")

        val inbox = Robolectric.buildActivity(InboxActivity::class.java, landing).setup().get()

        val next = shadowOf(inbox).nextStartedActivity
        assertEquals(BSMConversation::class.java.name, next.component!!.className)
        assertEquals("b1", next.getStringExtra("key_thread_id"))
        assertEquals("Textfree Team", next.getStringExtra("key_title"))
    }

    @Test
    fun threadsAreNamedByTheirGroupOrContactAndServerFlaggedThreadsAreUnread() = runBlocking {
        val database = Toothpick.openScope(app).getInstance(MainDatabase::class.java)
        val db = database.openHelper.writableDatabase
        db.insert("groups", 0, ContentValues().apply { put("_id", 7); put("group_address", "group-7") })
        db.insertThread(1, null, unreadCount = 0, text = "hi all", timestamp = 2_000, syncState = 1, groupId = 7)
        db.insertThread(2, "+15550002222", unreadCount = 0, text = "ping", timestamp = 1_000, syncState = 1, serverHasUnread = 1)
        db.insertThread(3, "+15550003333", unreadCount = 0, text = "yo", timestamp = 500, syncState = 1)
        val scope = Toothpick.openScope(app)
        scope.getInstance(TextfreeGateway::class.java).getOrInsert("+15550003333", "Ann")

        val items = scope.getInstance(ConversationInboxItemConverter::class.java).convert(database.inboxDao().getAll())

        assertEquals(listOf("group-7", "+15550002222", "Ann"), items.map { it.name })
        assertEquals(listOf(false, true, false), items.map { it.isUnread })
    }

    /**
     * Writes one thread and the single conversation item its latest_conversation_item_id points
     * to, at id × 10 (thread 2 → item 20). thread_type is 1 when a group id is given and 0
     * otherwise.
     */
    private fun SupportSQLiteDatabase.insertThread(
        id: Long, address: String?, unreadCount: Int, text: String, timestamp: Long, syncState: Int,
        groupId: Long? = null, serverHasUnread: Int = 0, serverId: String? = null,
    ) {
        insert("new_thread", 0, ContentValues().apply {
            put("_id", id); put("address", address); put("thread_type", if (groupId == null) 0 else 1)
            put("group_id", groupId); put("latest_conversation_item_id", id * 10)
            put("unread_count", unreadCount); put("server_has_unread", serverHasUnread)
        })
        insert("conversation_item", 0, ContentValues().apply {
            put("_id", id * 10); put("thread_id", id); put("address", address); put("message_text", text)
            put("timestamp", timestamp); put("sync_state", syncState); put("media_type", ""); put("server_external_id", serverId)
        })
    }

    /**
     * Every message is filed under brand thread "b1", the brand row the tests insert.
     */
    private fun SupportSQLiteDatabase.insertBsmMessage(id: String, preview: String, timestamp: Long, status: Int) {
        insert("bsm_message", 0, ContentValues().apply {
            put("backend_id", id); put("thread_id", "b1"); put("inbox_preview_text", preview)
            put("time_stamp", timestamp); put("status", status)
        })
    }

    /**
     * The texts on screen with their font weights, in order, once [expected] of them show. With [layout], the
     * screen is measured and laid out on each try: a second activity's window gets no layout here after its
     * first one.
     */
    private fun waitForTexts(
        root: View, expected: Int, layout: Boolean = false, tags: Set<String>? = null,
    ): List<Pair<String, FontWeight?>> {
        var texts = emptyList<Pair<String, FontWeight?>>()
        // Makes up to 100 attempts, each advancing the looper by 16 ms and sleeping 10 ms of real
        // time.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val owner = composeRoot(root)!!
            if (layout) owner.view.apply {
                requestLayout()
                // Re-measures at the view's current width and height, exactly, so the layout pass
                // keeps the window's size.
                measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
            // Reads text nodes from the unmerged tree, optionally filtered by test tag, sorted top
            // to bottom. Each node's font weight comes from the first layout its
            // GetTextLayoutResult action returns.
            texts = owner.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .filter { it.config.getOrNull(SemanticsProperties.Text) != null }
                .filter { tags == null || it.config.getOrNull(SemanticsProperties.TestTag) in tags }
                .sortedBy { it.positionInRoot.y }
                .map { node ->
                    val layouts = mutableListOf<TextLayoutResult>()
                    node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
                    node.config[SemanticsProperties.Text].joinToString("") { it.text } to
                        layouts.first().layoutInput.style.fontWeight
                }
            // With expected at 0, the first attempt always returns. waitForRows relies on this to
            // take one snapshot per call.
            if (texts.size >= expected) return texts
            Thread.sleep(10)
        }
        return texts
    }

    /** The inbox rows' names and latest texts, in order, with their font weights, once [shown] holds for them. */
    private fun waitForRows(root: View, shown: (List<String>) -> Boolean): List<Pair<String, FontWeight?>> {
        var rows = emptyList<Pair<String, FontWeight?>>()
        // On a timeout it returns the last rows read instead of failing, so the caller's assertion
        // reports them.
        val end = System.currentTimeMillis() + WAIT_MILLIS
        while (System.currentTimeMillis() < end) {
            // Only texts tagged as display names or extra info are kept, so each row contributes
            // exactly its name and latest text.
            rows = waitForTexts(root, expected = 0, tags = setOf("DISPLAY_NAME_TEST_TAG", "EXTRA_INFO_TEST_TAG"))
            if (shown(rows.map { it.first })) return rows
            Thread.sleep(10)
        }
        return rows
    }

    /**
     * Reads once with no waiting and includes every text on screen, not just row texts.
     */
    private fun screenTexts(root: View): List<String> =
        composeRoot(root)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT_MILLIS
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        // The condition is checked once more at the end, so assertTrue reports a failure only if
        // it still does not hold.
        assertTrue(condition())
    }

    private fun swipe(view: View, y: Float, from: Float, to: Float) {
        val down = SystemClock.uptimeMillis()
        // Every event shares the same downTime, so the touch system sees a single gesture, and
        // each event is marked as coming from a touchscreen.
        fun touch(action: Int, x: Float) = view.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN },
        )
        touch(MotionEvent.ACTION_DOWN, from)
        // Ten evenly spaced moves, one per 16 ms frame. From 50 to 950 the steps are 140, 230, …,
        // 950.
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            touch(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        touch(MotionEvent.ACTION_UP, to)
        // Gives the looper 2 s of simulated time to run whatever the release starts before the
        // caller looks for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
    }

    /** The clickable row that shows [name]. */
    private fun rowNode(root: View, name: String): SemanticsNode {
        // Takes the first text node showing the name, then climbs parents until one has an OnClick
        // action. !! fails if no ancestor is clickable.
        var node: SemanticsNode? = composeRoot(root)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == name } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node!!
    }

    private companion object {
        /** How long a test waits for the screen: the list is read on Room's threads, on a shared machine. */
        const val WAIT_MILLIS = 20_000L
        /**
         * Account numbers registered on the local server. FRIEND is also the row name the tests
         * look for.
         */
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
    }

    /**
     * Same depth-first search for the Compose host as in the other screen tests; returns null when
     * none is found.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
