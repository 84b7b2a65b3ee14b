package com.galvidex.textfree.call.util

import android.os.Build
import com.galvidex.common.app.PingerApplication
import javax.inject.Inject

/**
 * The device's system data that log in and registration send along: the device, its system, the
 * app's version, and the integrity verdict (null when there is none).
 */
class SystemPropertiesProvider @Inject constructor() {

    fun getSystemProperties(integrityToken: String?): Map<String, Any?> = mapOf(
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "osVersion" to Build.VERSION.RELEASE,
        "sdkVersion" to Build.VERSION.SDK_INT,
        "appVersion" to PingerApplication.getInstance()?.versionName,
        "integrityToken" to integrityToken,
    )
}
