package com.galvidex.textfree.call.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.textfree.call.app.TextfreeApplicationInitializer
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("(555) 000-0002", "Ann Friend"))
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
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

    @After
    fun tearDown() {
        scope.getInstance(MessagingDatabase::class.java).close()
        scope.getInstance(MainDatabase::class.java).close()
        app.deleteDatabase(MessagingDatabase.NAME)
        app.deleteDatabase(MainDatabase.NAME)
    }

    /** The start-up initialisation, then whatever it left on the sync's executor. */
    private fun startUp() {
        scope.getInstance(TextfreeApplicationInitializer::class.java).runInitialization()
        val done = CountDownLatch(1)
        scope.getInstance(ContactSyncHandlerExecutor::class.java).execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun withTheContactsPermissionTheStartStoresTheDevicesNumbersAndNames() {
        // A number the app already knows under an older name takes the device's.
        gateway.getOrInsert("5550000002", "Ann")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

        startUp()

        assertEquals("Ann Friend", gateway.getContact("5550000002")?.displayName)
        assertEquals("Bob", gateway.getContact("5550000003")?.displayName)
    }

    @Test
    fun withoutThePermissionNothingIsStored() {
        startUp()

        assertNull(gateway.getContact("5550000003"))
    }
}
