package com.galvidex.textfree.call.util.googleplayservices

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject
import playservices.GooglePlayServicesCallback

/**
 * Whether Google Play services can be used on this device.
 */
class GooglePlayServicesChecker @Inject constructor(private val context: Context) {

    /** Tells [callback] whether Play services are there. */
    fun check(callback: GooglePlayServicesCallback) {
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (resultCode == ConnectionResult.SUCCESS) callback.onSuccess(resultCode) else callback.onError(resultCode)
    }

    fun isAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
