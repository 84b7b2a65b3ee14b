/*
 * Checks how MediaStoreCursorProvider, taken from the Toothpick scope, reads images and videos.
 * FakeMediaStore is registered under the media authority, so the provider's content queries land
 * in an in-memory table. The fake answers only bundle-style queries, applying the selection, sort
 * columns, direction and limit taken from the arguments. It throws for any video path, so the test
 * can see the provider's empty-cursor fallback.
 */
package com.galvidex.textfree.call.db.textfree.util

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class MediaStoreCursorProviderTest {

    /** The media store: images with their mime types, answering Oreo's bundle queries. */
    class FakeMediaStore : ContentProvider() {
        /**
         * create(null) gives an in-memory database that lives only as long as this provider
         * instance.
         */
        private val db = SQLiteDatabase.create(null).apply { execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, mime_type TEXT)") }

        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { db.insert("images", null, values) }

        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor {
            if (uri.pathSegments.contains("video")) throw android.database.SQLException("no videos")
            // Any direction other than descending, including none given, sorts ascending.
            val direction = if (args!!.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) "DESC" else "ASC"
            return db.query("images", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)!!.joinToString() + " " + direction,
                args.getInt(ContentResolver.QUERY_ARG_LIMIT).toString())
        }

        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = Toothpick.reset()

    @Test
    fun readsTheTenLatestImagesWithoutGifsAndAnEmptyCursorWhenTheQueryFails() {
        val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // Ids 1 to 11 are JPEGs and id 12 is a GIF. Dropping the GIF and taking ten rows in
        // descending order leaves ids 11 down to 2, which the first-row and last-row checks below
        // trace.
        for (id in 1..12) {
            store.insert(Uri.EMPTY, ContentValues().apply { put("_id", id); put("mime_type", if (id == 12) "image/gif" else "image/jpeg") })
        }
        val provider = Toothpick.openScope(app).getInstance(MediaStoreCursorProvider::class.java)

        val images = provider.queryImages()

        assertEquals(10, images.count)
        images.moveToFirst()
        assertEquals("content://media/external/images/media/11", images.getString(images.getColumnIndexOrThrow("uri")))
        images.moveToLast()
        assertEquals(2L, images.getLong(0))
        // The fake throws for video queries, so zero rows here means the failure came back as an
        // empty cursor.
        assertEquals(0, provider.queryVideos().count)
    }
}
