/*
 * Gives the one-column projections, holding only the row id, that gallery queries for images and
 * videos pass to the media store.
 */
package com.galvidex.textfree.call.db.textfree.util

import android.provider.MediaStore

/**
 * The gallery preview's media store columns.
 */
class GalleryPreviewUtils {

    object ImageProjection {
        fun projection(): Array<String> = arrayOf(MediaStore.Images.ImageColumns._ID)
    }

    object VideoProjection {
        fun projection(): Array<String> = arrayOf(MediaStore.Video.VideoColumns._ID)
    }
}
