/*
 * Holds the device's last known location as one shared value. It stays null until
 * onLocationPermissionGranted runs, and only that call, which reads the network provider, changes
 * it.
 */
package com.galvidex.textfree.call.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the device's last known location, read once the user allows location access.
 */
@Singleton
class PingerLocationManager @Inject constructor(private val context: Context) {

    var lastLocation: Location? = null
        private set

    @SuppressLint("MissingPermission")
    fun onLocationPermissionGranted() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getLastKnownLocation can return null, for example when the provider has no fix, and that
        // null overwrites any earlier location.
        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }
}
