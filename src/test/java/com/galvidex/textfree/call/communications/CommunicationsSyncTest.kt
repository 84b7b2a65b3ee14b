package com.galvidex.textfree.call.communications

import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.db.backup.BackupDatabasePathProvider
import com.galvidex.textfree.call.db.backup.DatabaseFileHandler
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import dao.InboxDao
import dao.InboxThreadRow
import java.time.Instant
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
class CommunicationsSyncTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var friendToken: String

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount(ME))
        friendToken = server.addAccount(FRIEND)
        // The process lifecycle lets requests run while the app is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).close()
        app.deleteDatabase(MainDatabase.NAME)
    }

    private fun threads(): List<InboxThreadRow> = runBlocking { scope.getInstance(InboxDao::class.java).getAll() }

    private fun syncing() = scope.getInstance(PingerCommunicationsModel::class.java).isSyncInProgress()

    private fun waitForThreads(what: String, condition: (List<InboxThreadRow>) -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition(threads()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("$what: ${threads()}", condition(threads()))
    }

    @Test
    fun receivedMessagesAreFetchedIntoAnInboxThreadAndPullToRefreshFetchesNewOnes() {
        server.sendMessage(friendToken, ME, "hi there")

        scope.getInstance(CommunicationsModel::class.java).requestSync(true)
        waitForThreads("first sync") { it.singleOrNull()?.messageText == "hi there" && !syncing() }

        // The inbox's pull to refresh fetches what came since.
        server.sendMessage(friendToken, ME, "are you there?")
        scope.getInstance(InboxViewModel::class.java).dispatch(InboxIntent.RefreshIntent)
        waitForThreads("pull to refresh") { it.singleOrNull()?.messageText == "are you there?" }
        val thread = threads().single()
        assertEquals(FRIEND, thread.address)
        assertEquals(2, thread.unreadCount)
    }

    @Test
    fun aCorruptDatabaseIsRestoredFromTheBackupAndSyncedAgain() {
        server.sendMessage(friendToken, ME, "before the backup")
        scope.getInstance(CommunicationsModel::class.java).requestSync(true)
        waitForThreads("first sync") { it.isNotEmpty() && !syncing() }
        val database = app.getDatabasePath(MainDatabase.NAME)
        scope.getInstance(MainDatabase::class.java).close()
        // What DatabaseBackupWorker does: the copy, and the mark of the time the backup reaches.
        scope.getInstance(DatabaseFileHandler::class.java)
            .backupDatabase(database, scope.getInstance(BackupDatabasePathProvider::class.java).getBackupDatabasePath())
        val preferences = scope.getInstance(PersistentCommunicationPreferences::class.java)
        val backedUpSince = Instant.parse(preferences.nextSince).toEpochMilli()
        preferences.setBackedUpSince(backedUpSince)
        database.writeBytes(ByteArray(4096) { 7 })
        server.sendMessage(friendToken, ME, "after the backup")

        // The read that finds the file corrupt may fail; the corruption chain restores the backup
        // and the sync fetches what came after it.
        runCatching { threads() }
        waitForThreads("sync after the restore") { it.singleOrNull()?.messageText == "after the backup" }
        assertEquals(backedUpSince, preferences.getRetrieveItemsSince())
        assertEquals(2, threads().single().unreadCount)
    }

    private companion object {
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
    }
}
