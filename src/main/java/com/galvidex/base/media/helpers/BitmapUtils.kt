package com.galvidex.base.media.helpers

import android.app.Application
import javax.inject.Inject

/** Sizes of the images the conversation shows. */
class BitmapUtils @Inject constructor(private val application: Application) {
    /** An image takes at most two thirds of the screen's width, in pixels. */
    fun getMaxImageWidth(): Int = application.resources.displayMetrics.widthPixels * 2 / 3
}
