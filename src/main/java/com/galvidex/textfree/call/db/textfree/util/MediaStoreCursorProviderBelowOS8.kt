/*
 * Runs the same images-and-videos preview query as the Android 8+ provider, but for older
 * releases, which lack the Bundle query overload, so selection and sort are passed as plain
 * strings. Rows are copied into a MatrixCursorProvider cursor and the MediaStore cursor is closed
 * in finally. An SQLException is recorded and leaves whatever rows were already copied.
 */
package com.galvidex.textfree.call.db.textfree.util

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.provider.MediaStore
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.utilities.time.TimeLogger
import java.util.logging.Level
import javax.inject.Singleton
import toothpick.InjectConstructor

@InjectConstructor
@Singleton
class MediaStoreCursorProviderBelowOS8(
    context: Context,
    pingerLogger: PingerLogger,
    timeLogger: TimeLogger,
    crashlyticsLogger: CrashlyticsLogger,
    matrixCursorProvider: MatrixCursorProvider,
) : MediaStoreCursorProvider(context, pingerLogger, timeLogger, crashlyticsLogger, matrixCursorProvider) {

    override fun queryImages(): Cursor {
        val localCursor = matrixCursorProvider.createCursor()
        var imagesCursor: Cursor? = null
        try {
            // The limit is carried in the sort-order string "_id DESC LIMIT 10", which works only
            // because the provider places that text after ORDER BY in its SQL. The selection binds
            // image/gif to leave out GIFs.
            imagesCursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                GalleryPreviewUtils.ImageProjection.projection(),
                "mime_type NOT IN (?)",
                arrayOf("image/gif"),
                "${MediaStore.Images.ImageColumns._ID} DESC LIMIT 10",
            )

            // A null cursor from query means no rows are added.
            imagesCursor?.apply {
                while (moveToNext()) {
                    localCursor.addRow(imageRow(this))
                }
            }
        } catch (exception: SQLException) {
            crashlyticsLogger.recordException(exception, "[Below OS 8] Failed to query media store images")
            pingerLogger.logException(Level.WARNING, exception)
        } finally {
            imagesCursor?.close()
        }
        return localCursor
    }

    override fun queryVideos(): Cursor {
        val localCursor = matrixCursorProvider.createCursor()
        var videosCursor: Cursor? = null
        try {
            // There is no selection, so every video type is eligible; the same limit-in-sort
            // string keeps the ten highest ids.
            videosCursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                GalleryPreviewUtils.VideoProjection.projection(),
                null,
                null,
                "${MediaStore.Video.VideoColumns._ID} DESC LIMIT 10",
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
