/*
 * Reports whether the device has a connected network, asking the application's ConnectivityManager
 * anew on each call so nothing is cached.
 */
package com.galvidex.utilities.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Whether the device has a network connection.
 */
class NetworkUtils @Inject constructor(private val application: Application) {

    fun hasInternetAccess(): Boolean = isNetworkAvailable()

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, and null counts as not connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
