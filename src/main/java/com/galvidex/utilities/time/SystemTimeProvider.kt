/*
 * Reads the wall clock in milliseconds since the epoch, and both methods read that same clock.
 */
package com.galvidex.utilities.time

import javax.inject.Inject

class SystemTimeProvider @Inject constructor() {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun getCurrentTime(): Long = System.currentTimeMillis()
}
