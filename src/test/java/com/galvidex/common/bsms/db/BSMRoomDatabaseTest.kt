/*
 * Tests the brand-message Room database as the app's Toothpick scope supplies it. The first test
 * stores a brand thread and a message and checks that the thread's unread count follows the
 * message's status. The second reopens a file whose schema version is older. Each test records the
 * opened database in database, so tearDown can close it, delete bsm_db and reset Toothpick, and
 * the next test gets a fresh file and scope.
 */
package com.galvidex.common.bsms.db

import com.galvidex.textfree.call.closeWhenIdle
import android.database.sqlite.SQLiteDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabaseProvider
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.common.bsms.db.entities.BSMThreadEntity
import com.galvidex.common.store.SharedPreferencesWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class BSMRoomDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = SharedPreferencesWrapper(context, "com.galvidex.textfree.settings")
    private var database: BSMRoomDatabase? = null

    @After
    fun tearDown() {
        // Closed before the file is deleted, so no open connection is still using bsm_db.
        database?.closeWhenIdle()
        context.deleteDatabase("bsm_db")
        Toothpick.reset()
    }

    /** A new bsm_db, opened as the app scope opens it. */
    private fun open(): BSMRoomDatabase =
        Toothpick.openScope(context).getInstance(BSMRoomDatabaseProvider::class.java).get().also { database = it }

    @Test
    fun storesAndReadsABrandMessageAndCountsItUnread(): Unit = runBlocking(Dispatchers.IO) {
        val dao = Toothpick.openScope(context).getInstance(BSMRoomDatabase::class.java).also { database = it }.bsmMessageDao()
        dao.insertBrand(BSMThreadEntity(backendId = "brand-1", name = "Brand"))

        dao.insertMessage(BSMMessageEntity(backendId = "m-1", threadId = "brand-1", message = "Welcome", status = 1, timestamp = 10))

        val messages = dao.getMessagesOfBrand("brand-1")
        assertEquals(listOf("Welcome"), messages.map { it.message })
        // The count rises with no write to the brand row by the test, so the database itself
        // updates it when a message with status 1 is inserted.
        assertEquals(1, dao.getBrand("brand-1")!!.unreadCount)

        dao.updateStatus("m-1", 2)
        // Moving the message to status 2 brings the count back to 0 with no direct write to the
        // brand row.
        assertEquals(0, dao.getBrand("brand-1")!!.unreadCount)
    }

    @Test
    fun anOlderSchemaIsWipedAndTheTriggersComeBack(): Unit = runBlocking(Dispatchers.IO) {
        // Reading writableDatabase forces the file to be created at the current schema before it
        // is closed.
        open().apply { openHelper.writableDatabase; close() }
        // Cleared so tearDown does not close this already closed instance.
        database = null
        SQLiteDatabase.openDatabase(context.getDatabasePath("bsm_db").path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            // Lowering user_version to 7 makes the next open see an older schema.
            version = 7
            close()
        }
        // A sync marker that the reset is expected to remove.
        settings.putString("bsm_sync_marker", "marker")

        val dao = open().bsmMessageDao()
        dao.insertBrand(BSMThreadEntity(backendId = "brand-1"))
        dao.insertMessage(BSMMessageEntity(backendId = "m-1", threadId = "brand-1", status = 1))

        // Unread counting still works after the wipe, so the reset recreated what keeps the count.
        assertEquals(1, dao.getBrand("brand-1")!!.unreadCount)
        assertTrue(settings.getBoolean("bsm_database_reset", false))
        assertFalse(settings.contains("bsm_sync_marker"))
    }
}
