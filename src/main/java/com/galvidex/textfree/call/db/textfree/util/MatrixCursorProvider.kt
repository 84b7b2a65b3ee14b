package com.galvidex.textfree.call.db.textfree.util

import android.database.MatrixCursor
import javax.inject.Inject

/**
 * Makes the in-memory cursors the media store rows are copied into: the item's id, its content uri
 * and whether it is an image or a video.
 */
class MatrixCursorProvider @Inject constructor() {

    fun createCursor(): MatrixCursor = MatrixCursor(COLUMNS)

    companion object {
        val COLUMNS = arrayOf("_id", "uri", "media_type")
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}
