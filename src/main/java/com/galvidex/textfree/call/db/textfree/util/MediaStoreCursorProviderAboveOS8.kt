/*
 * Reads the ten newest images and ten newest videos from the device's external MediaStore on
 * Android 8 and later. It uses the Bundle-based ContentResolver.query overload, which takes limit,
 * sort and selection as keys. Each result row is copied into an in-memory cursor from
 * MatrixCursorProvider through the inherited imageRow and videoRow, and the MediaStore cursor is
 * closed in finally. The returned cursor is never null. A null query result leaves it empty; an
 * SQLException is recorded rather than rethrown and leaves whatever rows were copied before the
 * error.
 */
package com.galvidex.textfree.call.db.textfree.util

import android.content.ContentResolver.QUERY_ARG_LIMIT
import android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS
import android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS
import android.content.ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.provider.MediaStore
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.util.providers.BundleProvider
import com.galvidex.utilities.time.TimeLogger
import java.util.logging.Level
import javax.inject.Singleton
import toothpick.InjectConstructor

@InjectConstructor
@Singleton
class MediaStoreCursorProviderAboveOS8(
    private val bundleProvider: BundleProvider,
    context: Context,
    pingerLogger: PingerLogger,
    timeLogger: TimeLogger,
    crashlyticsLogger: CrashlyticsLogger,
    matrixCursorProvider: MatrixCursorProvider,
) : MediaStoreCursorProvider(context, pingerLogger, timeLogger, crashlyticsLogger, matrixCursorProvider) {

    override fun queryImages(): Cursor {
        val localCursor = matrixCursorProvider.createCursor()
        // Sorting by _ID descending with a limit of 10 keeps the ten highest ids. For example,
        // with non-GIF ids 1 to 25, rows 25 down to 16 come back.
        val imageBundle = bundleProvider.createBundle().apply {
            putInt(QUERY_ARG_LIMIT, 10)
            putStringArray(QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.ImageColumns._ID))
            putInt(QUERY_ARG_SORT_DIRECTION, QUERY_SORT_DIRECTION_DESCENDING)
            // The placeholder is bound to image/gif, so GIFs are left out of the images list.
            putString(QUERY_ARG_SQL_SELECTION, "mime_type NOT IN (?)")
            putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, arrayOf("image/gif"))
        }
        var imagesCursor: Cursor? = null
        try {
            imagesCursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                GalleryPreviewUtils.ImageProjection.projection(),
                imageBundle,
                null,
            )
            // query may return null, in which case no rows are added.
            imagesCursor?.apply {
                while (moveToNext()) {
                    localCursor.addRow(imageRow(this))
                }
            }
        } catch (exception: SQLException) {
            crashlyticsLogger.recordException(exception, "[OS 8+] Failed to query media store images")
            pingerLogger.logException(Level.WARNING, exception)
        } finally {
            // This runs on success, on error and on a null result alike, so the MediaStore cursor
            // does not outlive this call.
            imagesCursor?.close()
        }
        return localCursor
    }

    override fun queryVideos(): Cursor {
        val localCursor = matrixCursorProvider.createCursor()
        val videoBundle = bundleProvider.createBundle().apply {
            // Videos get the same limit and order but no selection, so every video type is
            // included.
            putInt(QUERY_ARG_LIMIT, 10)
            putStringArray(QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Video.VideoColumns._ID))
            putInt(QUERY_ARG_SORT_DIRECTION, QUERY_SORT_DIRECTION_DESCENDING)
        }
        var videosCursor: Cursor? = null
        try {
            videosCursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                GalleryPreviewUtils.VideoProjection.projection(),
                videoBundle,
                null,
            )

            videosCursor?.apply {
                while (moveToNext()) {
                    localCursor.addRow(videoRow(this))
                }
            }
        } catch (exception: SQLException) {
            crashlyticsLogger.recordException(exception, "Failed to query media store videos")
            pingerLogger.logException(Level.WARNING, exception)
        } finally {
            videosCursor?.close()
        }
        return localCursor
    }
}
