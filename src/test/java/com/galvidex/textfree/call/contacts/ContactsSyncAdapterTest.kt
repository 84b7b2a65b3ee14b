/*
 * Runs the contacts sync adapter service the way the system would and checks what it writes to the
 * contacts provider defined here. DeviceContacts is registered under the contacts authority, and
 * it reads and records through the companion's static lists. The test seeds those lists, binds the
 * service, starts a sync through its binder, and waits on a latch for onFinished. It then checks
 * the accounts, inserts and deletes.
 */
package com.galvidex.textfree.call.contacts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.ContactsContract
import android.provider.ContactsContract.Data
import com.galvidex.textfree.call.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class ContactsSyncAdapterTest {

    /** The device's contacts: phone rows, the app's data rows by mimetype, and what was written to them. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * A query on the phone URI returns the seeded phone rows. Any other URI returns the data
         * rows whose mimetype equals the first selection argument, so that argument must be
         * present. Each row is laid out in projection order, and a column missing from the row map
         * comes back as null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                val rows = if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI) phones else dataRows.filter { it[Data.MIMETYPE] == args!![0] }
                rows.forEach { row -> addRow(projection!!.map { row[it] }) }
            }
        /**
         * Records every insert and returns the URI with the running insert count appended, so the
         * first insert gets id 1 and the second id 2.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted.add(uri to values!!)
            return Uri.withAppendedPath(uri, inserted.size.toString())
        }
        /**
         * Records the selection and its arguments, then drops the data rows whose raw contact id,
         * compared as a string, is among the arguments. It reports as many rows deleted as
         * arguments given, whether or not they matched.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            deleted.add(selection!! to args!!.toList())
            dataRows.removeAll { it[Data.RAW_CONTACT_ID].toString() in args }
            return args.size
        }
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theSyncAsAndroidStartsItAddsTheAppsAccountAndDropsRowsOfNumbersTheDeviceNoLongerHas() {
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val callMimeType = app.getString(R.string.contact_sync_call_mime_type)
        // One device phone row for 5550000002 under raw contact 70, with the number's E.164 form
        // in data4.
        phones += mapOf(Data._ID to 7L, Data.RAW_CONTACT_ID to 70L, Data.DATA1 to "5550000002", "data4" to "+15550000002")
        // One existing row of the app's call mimetype under raw contact 300, for a number the
        // device phone rows no longer list.
        dataRows += mapOf(Data._ID to 30L, Data.MIMETYPE to callMimeType, Data.DATA1 to "5550000009", Data.DATA15 to 3L, Data.RAW_CONTACT_ID to 300L)
        val accountType = app.getString(R.string.contact_sync_account_type)

        // Android's sync manager (the system) binds the service and starts a sync through the adapter's binder; the sync
        // runs on a thread of its own.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        // Robolectric builds and creates the service, and onBind with the sync adapter action
        // returns the binder the system would call.
        val binder = Robolectric.buildService(SyncAdapterService::class.java).create().get().onBind(Intent("android.content.SyncAdapter"))
        // Counted down by onFinished. The await below fails the test if the sync has not finished
        // within 10 seconds.
        val finished = CountDownLatch(1)
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = finished.countDown()
        }, ContactsContract.AUTHORITY, Account("Textfree", accountType), Bundle())
        assertTrue(finished.await(10, TimeUnit.SECONDS))

        // The sync must leave exactly one account of the app's type.
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).size)
        // single fails unless exactly one insert went to the Settings URI. Its values must hide
        // ungrouped contacts.
        val settings = inserted.single { it.first == ContactsContract.Settings.CONTENT_URI }.second
        assertEquals(false, settings.getAsBoolean(ContactsContract.Settings.UNGROUPED_VISIBLE))
        // The raw contact made for device phone row 3, which is gone, is deleted; only numbers a flavour accepts get rows.
        assertEquals(listOf("300"), deleted.single().second)
        // Deleting raw contact 300 also removed its data row here, and 5550000002 got no new data
        // row.
        assertTrue(dataRows.isEmpty())
        assertTrue(inserted.none { it.first == Data.CONTENT_URI })
    }

    private companion object {
        /**
         * These are static because Robolectric creates the provider from its class. The instance
         * it makes and the test therefore see the same rows and records.
         */
        val phones = mutableListOf<Map<String, Any?>>()
        val dataRows = mutableListOf<Map<String, Any?>>()
        val inserted = mutableListOf<Pair<Uri, ContentValues>>()
        val deleted = mutableListOf<Pair<String, List<String>>>()
    }
}
