package com.galvidex.textfree.call.db.textfree.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.utilities.time.TimeLogger

/**
 * Reads the latest images and videos of the media store for the gallery preview. Each query copies
 * its rows into a cursor of [MatrixCursorProvider]'s columns; a failed query gives an empty one.
 */
abstract class MediaStoreCursorProvider(
    protected val context: Context,
    protected val pingerLogger: PingerLogger,
    protected val timeLogger: TimeLogger,
    protected val crashlyticsLogger: CrashlyticsLogger,
    protected val matrixCursorProvider: MatrixCursorProvider,
) {

    abstract fun queryImages(): Cursor

    abstract fun queryVideos(): Cursor

    /** The row of the image at [cursor]'s position, in [MatrixCursorProvider.COLUMNS]. */
    protected fun imageRow(cursor: Cursor): Array<Any> {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
        return arrayOf(id, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString(), MatrixCursorProvider.TYPE_IMAGE)
    }

    /** The row of the video at [cursor]'s position, in [MatrixCursorProvider.COLUMNS]. */
    protected fun videoRow(cursor: Cursor): Array<Any> {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID))
        return arrayOf(id, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString(), MatrixCursorProvider.TYPE_VIDEO)
    }
}
