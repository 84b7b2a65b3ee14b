package com.galvidex.base.media.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import javax.inject.Inject

/**
 * Checks and shrinks images before they are uploaded.
 */
class ImageHelper @Inject constructor(private val context: Context) {

    /** Whether the file decodes as an image. */
    fun isValidImage(path: String): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    /**
     * A JPEG copy of the image in the cache, at most [MAX_SIDE] pixels on its longer side; the
     * path given when it can't be decoded.
     */
    fun compressImage(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return path
        val compressed = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        compressed.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return compressed.path
    }

    private companion object {
        const val MAX_SIDE = 1280
        const val QUALITY = 80
    }
}
