package com.galvidex.utilities

import android.content.Context
import android.content.res.Configuration
import javax.inject.Inject

/**
 * Facts about the device's screen.
 */
class ScreenUtils @Inject constructor(private val context: Context) {

    fun dpToPx(dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** A tablet's smallest width is 600dp or more. */
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** A small screen is of Android's smallest size class (about 426 by 320 dp). */
    val isSmallScreen: Boolean
        get() = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK ==
            Configuration.SCREENLAYOUT_SIZE_SMALL
    /** The screen's width in pixels. */
    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels
}
