/*
 * Answers connectivity questions from the active network's capabilities. The private helper
 * fetches them through ConnectivityManager on every call, so neither answer is cached.
 */
package com.galvidex.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import device.DeviceInformation
import javax.inject.Inject

/**
 * The device's data connection, read from the system's connectivity service.
 */
class AndroidDeviceInformation @Inject constructor(
    private val context: Context
) : DeviceInformation {

    private fun capabilities(): NetworkCapabilities? {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // Null when there is no active network, which both checks treat as no connection.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    }

    override fun hasDataConnection(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    override fun getNetworkType(): String {
        val capabilities = capabilities() ?: return "NONE"
        return when {
            // Wi-Fi is tested first, so a network with both transports reports "WIFI".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            else -> "OTHER"
        }
    }
}
