package com.galvidex.textfree.call.configuration

import com.galvidex.pingerrestrequest.repository.ConfigurationRepository
import javax.inject.Inject

/** Whether incoming calls are checked for spam; on unless the server's configuration turns it off. */
class SpamConfigurationProvider @Inject constructor(private val repository: ConfigurationRepository) {
    fun isEnabled() = repository.getValue("spam", "enabled") as? Boolean ?: true
}
