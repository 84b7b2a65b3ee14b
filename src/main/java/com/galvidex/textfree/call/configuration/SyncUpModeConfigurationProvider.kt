/*
 * Reads sync-up settings from the "communications" configuration group. A built-in default is used
 * when a value is absent or has the wrong type, and the FMS-lite flag defaults to false.
 */
package com.galvidex.textfree.call.configuration

import com.galvidex.pingerrestrequest.repository.ConfigurationRepository
import javax.inject.Inject

class SyncUpModeConfigurationProvider @Inject constructor(private val repository: ConfigurationRepository) {
    /**
     * Configured FMS start date
     */
    val startDate: String
        get() = repository.getValue("communications", "fmsStartDate") as? String ?: "2018-09-20 00:00:00"

    /**
     * Denotes whether or not FMS-lite is enabled
     */
    fun isFmsLiteEnabled() = repository.getValue("communications", "fmsLiteEnabled") as? Boolean ?: false
}
