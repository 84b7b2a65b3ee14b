/*
 * Reports whether the installed app sits on external or internal storage, read from the app's own
 * ApplicationInfo flags.
 */
package com.galvidex.textfree.call.util.providers

import android.app.Application
import android.content.pm.ApplicationInfo

import javax.inject.Inject

class InstallLocationProvider @Inject constructor(private val application: Application) {

    fun getStorageLocation(): String {
        val flags: Int = application.applicationInfo.flags
        // Masks out the single flag bit, so other set flags never change the result.
        return if (flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
            "external"
        } else {
            "internal"
        }
    }
}
