/*
 * Tests the main app database built by MainDatabase.create. It covers account rows with their
 * related fields, cascade deletes, conditional unread-count updates and migrations between schema
 * versions. Migration tests first let Room create the current file. They then use raw
 * SQLiteDatabase calls to rewrite tables and set user_version back, so the next create runs the
 * real migration. downgradeToVersion66 and createPlaceholderViews build those older shapes, and
 * tearDown closes the last opened database and deletes the file, so each test starts without one.
 */
package com.galvidex.common.db.main

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import entities.AccountCommonFieldsEntity
import entities.AccountCommunicationsMetadata
import entities.SharedAccountFieldsEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private var database: MainDatabase? = null

    @After
    fun tearDown() {
        // database is null when a test has already closed its instance itself, so nothing is
        // closed twice.
        database?.close()
        context.deleteDatabase(MainDatabase.NAME)
    }

    @Test
    fun freshDatabaseReturnsTheInsertedAccountWithItsFields() = runBlocking {
        // Each test stores the new instance in database so tearDown can close it.
        val db = MainDatabase.create(context).also { database = it }
        val accountDao = db.accountDao()

        // The third list is empty, which is why enterpriseFields is null below.
        accountDao.insertAccountsWithFields(
            listOf(AccountCommonFieldsEntity(accountId = "a1", isSelected = true, assignedPhoneNumber = "+15551230000")),
            listOf(SharedAccountFieldsEntity(accountId = "a1", userIsOwner = true)),
            emptyList()
        )

        // Only one account exists and it is marked selected, so getCurrentAccount must return it.
        val account = accountDao.getCurrentAccount()!!
        assertEquals("+15551230000", account.commonFields.assignedPhoneNumber)
        assertTrue(account.sharedFields!!.userIsOwner)
        assertNull(account.enterpriseFields)
        // Checks the file name on disk directly rather than through MainDatabase.NAME.
        assertTrue(context.getDatabasePath("textfree").exists())
    }

    @Test
    fun deletingAnAccountCascadesToItsSharedFields() = runBlocking {
        val db = MainDatabase.create(context).also { database = it }
        db.accountDao().insertAccountsWithFields(
            listOf(AccountCommonFieldsEntity(accountId = "a1")),
            listOf(SharedAccountFieldsEntity(accountId = "a1")),
            emptyList()
        )

        // Only the account is deleted by id; a zero count in account_shared_fields afterwards
        // shows its shared row went with it.
        db.accountDao().deleteByAccountId("a1")

        // Raw SQL through the open helper counts what is left in the table, independent of what
        // any DAO returns.
        val cursor = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM account_shared_fields")
        cursor.moveToFirst()
        assertEquals(0, cursor.getInt(0))
        cursor.close()
    }

    @Test
    fun unreadCountUpdateChangesOnlyAnExistingRow() = runBlocking {
        val dao = MainDatabase.create(context).also { database = it }.accountCommunicationsDao()
        // Updating an account that has no row does not insert one.
        dao.updateUnreadCount("missing", 4)
        assertNull(dao.getByAccountId("missing"))

        // The row must exist before the update to 7 can apply, so it is created here first.
        dao.updateMetadata(AccountCommunicationsMetadata("a1", 1))
        dao.updateUnreadCount("a1", 7)
        assertEquals(7, dao.getByAccountId("a1")!!.unreadCount)
    }

    @Test
    fun migration66To67KeepsConversationItemsAndAddsTheNewColumns() {
        // Lets Room create the current schema so the file exists before it is rewritten.
        MainDatabase.create(context).apply { openHelper.writableDatabase; close() }
        // After this the file reports version 66, so the next create runs the 66-to-67 migration
        // on it.
        downgradeToVersion66()

        val db = MainDatabase.create(context).also { database = it }
        val cursor = db.openHelper.readableDatabase.query(
            "SELECT _id, message_text, media_type, parent_id, reaction FROM conversation_item ORDER BY _id"
        )
        // Both rows survive in _id order, 5 then 9.
        assertEquals(2, cursor.count)
        cursor.moveToFirst()
        assertEquals(5, cursor.getInt(0))
        assertEquals("hello", cursor.getString(1))
        assertEquals("text", cursor.getString(2))
        // Columns added by the migration start as null for existing rows.
        assertTrue(cursor.isNull(3) && cursor.isNull(4))
        cursor.moveToNext()
        assertEquals(9, cursor.getInt(0))
        cursor.close()
        // The version-66 file held only SELECT 1 views, so counting the three names checks that
        // they exist after the migration, not what they select.
        val views = db.openHelper.readableDatabase.query(
            "SELECT COUNT(*) FROM sqlite_master WHERE type = 'view' AND name IN ('addressing', 'inbox', 'broadcast_inbox')"
        )
        views.moveToFirst()
        assertEquals(3, views.getInt(0))
        views.close()
    }

    @Test
    fun aFailedMigration66To67LeavesTheDatabaseAt66() {
        MainDatabase.create(context).apply { openHelper.writableDatabase; close() }
        // Both rows get server_external_id dup, which the new unique index cannot accept.
        downgradeToVersion66(serverExternalIds = listOf("dup", "dup"))

        try {
            // Reading writableDatabase runs the migration, which throws a constraint exception on
            // the duplicates.
            MainDatabase.create(context).also { database = it }.openHelper.writableDatabase
            fail("migrated rows that break the unique server_external_id index")
        } catch (expected: android.database.sqlite.SQLiteConstraintException) {
        }
        // Closed and cleared here so tearDown does not touch the instance whose open failed.
        database?.close()
        database = null

        val raw = SQLiteDatabase.openDatabase(context.getDatabasePath(MainDatabase.NAME).path, null, SQLiteDatabase.OPEN_READONLY)
        // The failed migration is rolled back as a whole: user_version stays 66 and both rows
        // remain.
        assertEquals(66, raw.version)
        val cursor = raw.rawQuery("SELECT COUNT(*) FROM conversation_item", null)
        cursor.moveToFirst()
        assertEquals(2, cursor.getInt(0))
        cursor.close()
        raw.close()
    }

    @Test
    fun aDatabaseWithoutAMigrationPathIsNotWiped() {
        MainDatabase.create(context).apply { openHelper.writableDatabase; close() }
        SQLiteDatabase.openDatabase(context.getDatabasePath(MainDatabase.NAME).path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            // Room has no migration path from 64 here, so opening throws an IllegalStateException
            // that names the version instead of recreating the file.
            version = 64
            close()
        }

        try {
            MainDatabase.create(context).also { database = it }.openHelper.writableDatabase
            fail("opened without a migration from 64")
        } catch (expected: IllegalStateException) {
            assertTrue(expected.message!!.contains("64"))
        }
    }

    @Test
    fun migrations62To64KeepThreadsAndAccounts() {
        // A separate file named older, so this test leaves MainDatabase.NAME alone.
        val path = context.getDatabasePath("older").path
        // The databases directory may not exist yet, and openOrCreateDatabase does not create
        // parent directories.
        context.getDatabasePath("older").parentFile!!.mkdirs()
        val raw = SQLiteDatabase.openOrCreateDatabase(path, null)
        // Minimal version-62 tables holding just the columns this test fills before migrating.
        raw.execSQL("CREATE TABLE `new_thread` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `thread_type` INTEGER NOT NULL)")
        raw.execSQL("CREATE TABLE `common_account_fields` (`accountId` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`accountId`))")
        createPlaceholderViews(raw)
        raw.execSQL("INSERT INTO new_thread (address, thread_type) VALUES (?, ?)", arrayOf<Any>("+15550001111", 0))
        raw.execSQL("INSERT INTO common_account_fields (accountId, isSelected) VALUES (?, ?)", arrayOf<Any>("a1", 1))
        raw.version = 62
        raw.close()

        // A plain open helper with target version 64 runs the migration objects without Room, so
        // only the migration code is exercised and not the rest of the current schema.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("older").callback(
                object : SupportSQLiteOpenHelper.Callback(64) {
                    override fun onCreate(db: SupportSQLiteDatabase) = Unit
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                        // Keeps each migration that lies wholly within oldVersion to newVersion.
                        // From 62 to 64, a 62-to-63 and a 63-to-64 migration both pass, while any
                        // starting at 64 does not; they run in the order MIGRATIONS lists them.
                        MainDatabase.MIGRATIONS.filter { it.startVersion >= oldVersion && it.endVersion <= newVersion }
                            .forEach { it.migrate(db) }
                    }
                }).build()
        )
        try {
            val sqlite = helper.writableDatabase
            val thread = sqlite.query("SELECT address, draft_message_type FROM new_thread")
            thread.moveToFirst()
            assertEquals("+15550001111", thread.getString(0))
            // The existing thread row reads null in the added draft_message_type column.
            assertTrue(thread.isNull(1))
            thread.close()
            val account = sqlite.query("SELECT accountId, a2pStatus FROM common_account_fields")
            account.moveToFirst()
            assertEquals("a1", account.getString(0))
            // The existing account row reads a2pStatus as an empty string, not null.
            assertEquals("", account.getString(1))
            account.close()
        } finally {
            // Closed and deleted here because tearDown only handles MainDatabase.NAME.
            helper.close()
            context.deleteDatabase("older")
        }
    }

    /** Puts conversation_item back in its schema-66 form (no parent_id, no reaction), with rows. */
    private fun downgradeToVersion66(serverExternalIds: List<String?> = listOf(null, null)) {
        val raw = SQLiteDatabase.openDatabase(context.getDatabasePath(MainDatabase.NAME).path, null, SQLiteDatabase.OPEN_READWRITE)
        // Dropping and recreating the table is how it loses the parent_id and reaction columns.
        raw.execSQL("DROP TABLE conversation_item")
        raw.execSQL("CREATE TABLE `conversation_item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `method` INTEGER, `server_external_id` TEXT, `direction` INTEGER, `message_text` TEXT DEFAULT NULL, `group_local_id` INTEGER, `sync_state` INTEGER NOT NULL DEFAULT 1, `timestamp` INTEGER, `server_creation_time` TEXT NOT NULL DEFAULT '', `duration` INTEGER DEFAULT 0, `connected` INTEGER DEFAULT 0, `media_url` TEXT DEFAULT NULL, `error_code` INTEGER DEFAULT 0, `error_message` TEXT DEFAULT NULL, `message_state` INTEGER, `message_type` INTEGER, `address` TEXT, `local_media_path` TEXT DEFAULT NULL, `team_member_register_number` TEXT DEFAULT NULL, `team_member_name` TEXT DEFAULT NULL, `spam_info` INTEGER DEFAULT 0, `thread_id` INTEGER DEFAULT 0, `file_name` TEXT DEFAULT NULL, `media_type` TEXT NOT NULL)")
        createPlaceholderViews(raw)
        val thread = ContentValues().apply { put("address", "+15550001111"); put("thread_type", 0) }
        // The thread row goes in first so each item can reference its real id.
        val threadId = raw.insertOrThrow("new_thread", null, thread)
        // Item i takes serverExternalIds[i], so the list must have at least two entries.
        for ((index, item) in listOf(5 to "hello", 9 to "again").withIndex()) {
            raw.insertOrThrow("conversation_item", null, ContentValues().apply {
                put("_id", item.first); put("message_text", item.second); put("media_type", "text"); put("thread_id", threadId)
                put("server_external_id", serverExternalIds[index])
            })
        }
        // user_version is set last, marking the file as 66 only once the rows are in place.
        raw.version = 66
        raw.close()
    }

    /**
     * Creates the three views whose names the 66-to-67 test counts; each body is only SELECT 1.
     */
    private fun createPlaceholderViews(raw: SQLiteDatabase) {
        raw.execSQL("CREATE VIEW addressing AS SELECT 1")
        raw.execSQL("CREATE VIEW inbox AS SELECT 1")
        raw.execSQL("CREATE VIEW broadcast_inbox AS SELECT 1")
    }
}
