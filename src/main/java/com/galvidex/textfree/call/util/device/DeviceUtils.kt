/*
 * Classifies the device by the screen size bucket in its current configuration.
 */
package com.galvidex.textfree.call.util.device

import android.content.Context
import android.content.res.Configuration
import javax.inject.Inject

class DeviceUtils @Inject constructor(private val context: Context) {

    /** "tablet" on a large screen, else "phone". */
    fun getDeviceType(): String {
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // LARGE and XLARGE both give "tablet"; SMALL, NORMAL and UNDEFINED give "phone".
        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
    }
}
