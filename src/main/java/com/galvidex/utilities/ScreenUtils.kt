package com.galvidex.utilities

import android.content.Context
import javax.inject.Inject

/**
 * Facts about the device's screen.
 */
class ScreenUtils @Inject constructor(private val context: Context) {

    fun dpToPx(dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** A tablet's smallest width is 600dp or more. */
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** The screen's width in pixels. */
    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels
}
