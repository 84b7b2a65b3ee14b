/*
 * Drives InboxViewModel taken from the application's Toothpick scope over real databases. Tests
 * insert rows directly, then poll the view model's paged list or state flow while the idle helper
 * advances the main looper. The first test checks that conversation threads and brand threads
 * merge into one list, newest first. The second checks that info bars load by priority and that
 * the cancel action removes one. Only a user id is set up, with no server. tearDown closes and
 * deletes both databases.
 */
package com.galvidex.textfree.call.inbox

import com.galvidex.textfree.call.closeWhenIdle
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.inbox.viewmodel.actions.InboxAction
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class InboxViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls openScope again, which returns the scope already open for the
     * app.
     */
    private val scope get() = Toothpick.openScope(app)

    @Before
    fun logIn() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
    }

    @After
    fun tearDown() {
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        scope.getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun viewModelFromTheAppScopeLoadsTheThreadsAndBrandsNewestFirst() = runBlocking {
        // Timestamps 1000 and 3000 for threads and 2000 for the brand interleave the two sources.
        // The expected order therefore proves they are merged by time, not listed one source after
        // the other.
        insertThread(1, "+15550001111", text = "see you", timestamp = 1_000)
        insertThread(2, "+15550002222", text = "call me", timestamp = 3_000)
        insertBrand("b1", "Textfree Team", "new offer", timestamp = 2_000)

        val viewModel = scope.getInstance(InboxViewModel::class.java)
        // A presenter that ignores UI events but keeps a snapshot of the loaded items, enough to
        // read pages without an adapter.
        val presenter = object : PagingDataPresenter<InboxItem>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<InboxItem>) = Unit
        }
        // Unconfined runs collection inline on the test thread. The loop below idles and yields
        // until three items are loaded, then the job is cancelled so runBlocking can return.
        val job = launch(Dispatchers.Unconfined) { viewModel.getPagedInboxItems().collect { presenter.collectFrom(it) } }
        withTimeout(5_000) { while (presenter.size < 3) { idle(); yield() } }
        job.cancel()

        assertEquals(
            listOf("+15550002222", "Textfree Team", "+15550001111"),
            presenter.snapshot().items.map { (it as? ConversationInboxItem)?.name ?: (it as InboxTextItem).name },
        )
    }

    @Test
    fun infoBarsLoadByPriorityAndClosingOneDeletesIt() = runBlocking {
        val bsm = scope.getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        // Priority 0 for low and 2 for high; the expected order puts the higher value first.
        listOf("low" to 0, "high" to 2).forEach { (id, priority) ->
            bsm.insert("bsm_info", 0, ContentValues().apply {
                put("backend_id", id); put("message", id); put("cta_text", ""); put("cta_url", ""); put("priority", priority)
            })
        }
        val viewModel = scope.getInstance(InboxViewModel::class.java)

        viewModel.dispatch(InboxIntent.LoadInboxIntent)
        // dispatch returns before the load finishes, so the test polls the state until both bars
        // appear.
        withTimeout(5_000) { while (viewModel.state.value.infoItems.size < 2) { idle(); yield() } }
        assertEquals(listOf("high", "low"), viewModel.state.value.infoItems.map { it.id })

        // The cancel click on the first bar, the high one, goes through ConversationLoadIntent and
        // must delete it, leaving only low.
        viewModel.dispatch(InboxIntent.ConversationLoadIntent(InboxAction.INFO_BAR_CANCEL_CLICKED, viewModel.state.value.infoItems[0]))
        withTimeout(5_000) { while (viewModel.state.value.infoItems.size != 1) { idle(); yield() } }
        assertEquals(listOf("low"), viewModel.state.value.infoItems.map { it.id })
    }

    private fun idle() {
        // Advances the paused main looper by one 16 ms frame, then sleeps briefly so work off the
        // main thread can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(10)
    }

    private fun insertThread(id: Long, address: String, text: String, timestamp: Long) {
        val db: SupportSQLiteDatabase = scope.getInstance(MainDatabase::class.java).openHelper.writableDatabase
        db.insert("new_thread", 0, ContentValues().apply {
            put("_id", id); put("address", address); put("thread_type", 0)
            // The latest item id is id * 10, the same id given to the item below, so thread 1
            // links to item 10 and thread 2 to item 20.
            put("latest_conversation_item_id", id * 10); put("unread_count", 0); put("server_has_unread", 0)
        })
        db.insert("conversation_item", 0, ContentValues().apply {
            put("_id", id * 10); put("thread_id", id); put("address", address); put("message_text", text)
            put("timestamp", timestamp); put("sync_state", 1); put("media_type", "")
        })
    }

    private fun insertBrand(id: String, name: String, preview: String, timestamp: Long) {
        val bsm = scope.getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        bsm.insert("bsm_brand", 0, ContentValues().apply { put("backend_id", id); put("name", name) })
        bsm.insert("bsm_message", 0, ContentValues().apply {
            // The message's thread_id is the brand's backend id, which ties it to the brand row.
            // Its time_stamp places it among the conversations.
            put("backend_id", "m-$id"); put("thread_id", id); put("inbox_preview_text", preview)
            put("time_stamp", timestamp); put("status", 1)
        })
    }
}
