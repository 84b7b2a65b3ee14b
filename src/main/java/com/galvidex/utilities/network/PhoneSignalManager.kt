/*
 * Holds a phone signal strength value, starting at 0, exposed read-only through getSignalStrength.
 */
package com.galvidex.utilities.network

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneSignalManager @Inject constructor(
    private val context: Context,
) {
    private var signalStrength: Int = 0
    fun getSignalStrength(): Int = signalStrength
}
