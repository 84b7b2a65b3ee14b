/*
 * Checks the contact sync that the start-up initialisation launches. A ContentProvider registered
 * under the contacts authority serves two device contacts. With READ_CONTACTS granted they are
 * stored in the app's database, a number the app already knew takes the device's name, and that
 * name labels the inbox thread of a message from the number. Without the permission nothing is
 * stored. startUp runs the initialisation and then waits on the sync's executor; the first test
 * also starts an API server, syncs communications and polls the inbox.
 */
package com.galvidex.textfree.call.contacts

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import apiserver.ApiServer
import androidx.startup.InitializationProvider
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.textfree.call.app.TextfreeApplicationInitializer
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import dao.InboxDao
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class ContactSyncTest {

    /** The device's address book: its phone numbers with their contacts' names. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores uri, selection, arguments and sort and returns the same two rows for any query;
         * the cursor takes the requested projection, so the number and name fill its first two
         * columns in order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("(415) 555-0107", "Ann Friend"))
                addRow(arrayOf("555-000-0003", "Bob"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private val gateway get() = scope.getInstance(TextfreeGateway::class.java)

    @Before
    fun setUp() {
        // Registered under ContactsContract.AUTHORITY so the app's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

    @After
    fun tearDown() {
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MessagingDatabase.NAME)
        app.deleteDatabase(MainDatabase.NAME)
    }

    /** The start-up initialisation, then whatever it left on the sync's executor. */
    private fun startUp() {
        scope.getInstance(TextfreeApplicationInitializer::class.java).runInitialization()
        val done = CountDownLatch(1)
        // The latch is counted down by a task handed to the sync's executor, after whatever the
        // initialisation queued there.
        scope.getInstance(ContactSyncHandlerExecutor::class.java).execute { done.countDown() }
        // Waits ten seconds at most; a timeout fails the test through assertTrue.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun withTheContactsPermissionTheDevicesContactsAreStoredAndNameTheirMessages() {
        // A number the app already knows under an older name takes the device's.
        gateway.getOrInsert("+14155550107", "Ann")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

        startUp()

        // Bob's device number "555-000-0003" is stored and found by its bare digits.
        assertEquals("Bob", gateway.getContact("5550000003")?.displayName)
        // A message from the contact's number comes in, in the inbox, under the name the device gives it.
        val server = ApiServer().start(0)
        try {
            System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
            scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount("5550000001"))
            // The sender's account has Ann's digits, so the message's thread must resolve to her
            // stored contact.
            server.sendMessage(server.addAccount("4155550107"), "5550000001", "hi")
            // Startup and an activity are brought up only now, once contacts are stored and the
            // server address is set.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            Robolectric.buildActivity(android.app.Activity::class.java).setup()
            scope.getInstance(CommunicationsModel::class.java).requestSync(true)
            val end = System.currentTimeMillis() + 30_000
            // Polls for up to thirty seconds for any inbox row, idling the main looper on each
            // pass.
            while (threadAddresses().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The converter resolves names for the rows; the expected name is the device's, not
            // the "Ann" inserted before the sync.
            val inbox = scope.getInstance(ConversationInboxItemConverter::class.java).convert(runBlocking { scope.getInstance(InboxDao::class.java).getAll() })
            assertEquals(listOf("Ann Friend"), inbox.map { it.name })
        } finally {
            server.stop()
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }

    private fun threadAddresses() = runBlocking { scope.getInstance(InboxDao::class.java).getAll() }.map { it.address }

    @Test
    fun withoutThePermissionNothingIsStored() {
        startUp()

        // Without the grant Bob's number is not stored at all.
        assertNull(gateway.getContact("5550000003"))
    }
}
