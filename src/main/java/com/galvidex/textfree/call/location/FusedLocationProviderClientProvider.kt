/*
 * Lets Toothpick hand out the fused location client through javax.inject's Provider, so a client
 * is made on each get call.
 */
package com.galvidex.textfree.call.location

import android.app.Application
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import javax.inject.Inject
import javax.inject.Provider

/**
 * Play services' fused location client over the application.
 */
class FusedLocationProviderClientProvider @Inject constructor(
    private val application: Application
) : Provider<FusedLocationProviderClient> {

    /**
     * Each call asks LocationServices for a client built on the application rather than on an
     * activity.
     */
    override fun get(): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(application)
}
