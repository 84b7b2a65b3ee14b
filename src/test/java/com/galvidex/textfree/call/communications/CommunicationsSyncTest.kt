/*
 * Runs the communications sync end to end against an in-process API server and a real on-disk main
 * database. Received messages must land as inbox threads, pull to refresh must fetch new ones, and
 * each sync must trigger a backup. A corrupted database is then either restored from the backup
 * and synced from its time or, with no backup, rebuilt by the startup sync. The app uses ME's
 * session token, and FRIEND's token sends messages to it. Tests wait with waitFor while idling the
 * main looper, and tearDown closes and deletes the database so each test starts empty.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.textfree.call.closeWhenIdle
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import apiserver.ApiServer
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.db.backup.BackupDatabasePathProvider
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import dao.InboxDao
import dao.InboxThreadRow
import java.io.File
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
import org.robolectric.util.ReflectionHelpers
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
        // androidx.startup and WorkManager keep what they started in static instances, which outlive an earlier test's
        // application; Robolectric's application names no process (Android names it after the package).
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        // Both WorkManager statics are cleared, so the startup initializer builds a WorkManager
        // for this test's application.
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        app.applicationInfo.processName = app.packageName
        // The process lifecycle lets requests run while the app is in the foreground; WorkManager runs the backups.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        // Deleting the file leaves the next test no stored threads or earlier corruption.
        app.deleteDatabase(MainDatabase.NAME)
    }

    /**
     * Reads every inbox row; waitForThreads calls it again on each poll.
     */
    private fun threads(): List<InboxThreadRow> = runBlocking { scope.getInstance(InboxDao::class.java).getAll() }

    private fun syncing() = scope.getInstance(PingerCommunicationsModel::class.java).isSyncInProgress()

    private fun waitForThreads(what: String, condition: (List<InboxThreadRow>) -> Boolean) =
        waitFor("$what: ${threads()}") { condition(threads()) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Waits for up to thirty seconds, idling the main looper every 20 ms; the final assertTrue
        // reports what if the condition never held.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /** Syncs what came, and waits for the backup that the sync makes; returns the time it reaches. */
    private fun syncAndWaitForTheBackup(preferences: PersistentCommunicationPreferences): Long {
        scope.getInstance(CommunicationsModel::class.java).requestSync(true)
        waitForThreads("first sync") { it.isNotEmpty() }
        waitFor("the backup") {
            // The backup counts as done only once its recorded time is set and equals the sync's
            // nextSince, parsed from ISO-8601 into epoch milliseconds, so an older backup does not
            // satisfy it.
            preferences.getBackedUpSince() > 0 && preferences.getBackedUpSince() == Instant.parse(preferences.nextSince).toEpochMilli()
        }
        // The restore test later expects retrieval to resume from exactly this time.
        return preferences.getBackedUpSince()
    }

    /** Corrupts the database and sends a message; the read that finds the file corrupt may fail. */
    private fun corruptAndReceive(text: String) {
        val database = app.getDatabasePath(MainDatabase.NAME)
        // The database is closed before the file is overwritten with 4096 identical bytes, so the
        // app's next open meets a file that is no longer a valid database.
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        database.writeBytes(ByteArray(4096) { 7 })
        server.sendMessage(friendToken, ME, text)
        // This read opens the overwritten file; runCatching swallows the failure it may throw, and
        // the tests then wait for the app's recovery.
        runCatching { threads() }
    }

    @Test
    fun receivedMessagesAreFetchedIntoAnInboxThreadAndPullToRefreshFetchesNewOnes() {
        server.sendMessage(friendToken, ME, "hi there")

        scope.getInstance(CommunicationsModel::class.java).requestSync(true)
        // Also waits for the sync to finish, so the refresh below runs after it rather than during
        // it.
        waitForThreads("first sync") { it.singleOrNull()?.messageText == "hi there" && !syncing() }

        // The inbox's pull to refresh fetches what came since.
        server.sendMessage(friendToken, ME, "are you there?")
        scope.getInstance(InboxViewModel::class.java).dispatch(InboxIntent.RefreshIntent)
        waitForThreads("pull to refresh") { it.singleOrNull()?.messageText == "are you there?" }
        val thread = threads().single()
        assertEquals(FRIEND, thread.address)
        // Both messages sit unread in one thread, so the count is 2 while the thread's text is
        // only the latest.
        assertEquals(2, thread.unreadCount)
    }

    @Test
    fun aSyncBacksUpTheDatabaseAndACorruptOneIsRestoredFromTheBackupAndSyncedFromItsTime() {
        server.sendMessage(friendToken, ME, "before the backup")
        val preferences = scope.getInstance(PersistentCommunicationPreferences::class.java)
        val backedUpSince = syncAndWaitForTheBackup(preferences)
        assertTrue(File(scope.getInstance(BackupDatabasePathProvider::class.java).getBackupDatabasePath()).exists())

        corruptAndReceive("after the backup")

        waitForThreads("sync after the restore") { it.singleOrNull()?.messageText == "after the backup" }
        // Retrieval resumes from the backup's time, so the message sent after the backup is
        // fetched into the restored database.
        assertEquals(backedUpSince, preferences.getRetrieveItemsSince())
        // The message kept in the backup plus the one fetched after it make 2 unread.
        assertEquals(2, threads().single().unreadCount)
    }

    @Test
    fun withNoBackupACorruptDatabaseIsLoadedAnewByTheStartupSync() {
        server.sendMessage(friendToken, ME, "before the corruption")
        val preferences = scope.getInstance(PersistentCommunicationPreferences::class.java)
        syncAndWaitForTheBackup(preferences)
        // Removing the backup file leaves the recovery nothing to restore from.
        File(scope.getInstance(BackupDatabasePathProvider::class.java).getBackupDatabasePath()).delete()

        corruptAndReceive("after the corruption")

        // The startup sync fetches the latest communications, the one before the corruption too.
        waitForThreads("startup sync") { it.singleOrNull()?.messageText == "after the corruption" && !syncing() }
        assertEquals(2, threads().single().unreadCount)
        // With no backup, retrieval starts again from 0 rather than from some backup's time.
        assertEquals(0L, preferences.getRetrieveItemsSince())
    }

    private companion object {
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
    }
}
