package com.galvidex.textfree.call.configuration

import com.galvidex.pingerrestrequest.repository.ConfigurationRepository
import javax.inject.Inject

/**
 * Each value falls back to its default when the key is missing or holds another type. Retries
 * count extra attempts, so the default of 3 gives 4 attempts in all.
 */
class StartupModeConfigurationProvider @Inject constructor(private val repository: ConfigurationRepository) {
    /**
     * @return The first number of messages to load
     */
    fun getInitialPageSize() = repository.getValue("communications", "latestCommunicationInitialPageSize") as? Int ?: 500

    /**
     * @return The maximum allowed number of messages loaded on startup
     */
    fun getMaxCount() = repository.getValue("communications", "latestCommunicationMaxCount") as? Int ?: 5_000

    /**
     * @return The page size of the messages loaded on startup after the initial load
     */
    fun getPageSize() = repository.getValue("communications", "latestCommunicationPageSize") as? Int ?: 1_000

    /**
     * @return The number of attempts the app will make for syncing communications
     */
    fun getStartupSyncRetries() = 1 + (repository.getValue("communications", "fmsLiteStartupSyncRetries") as? Int ?: 3)

    /**
     * @return Flag for phase 2 of FMS-lite
     */
    fun isPhase2Enabled() = repository.getValue("communications", "fmsLitePhase2Enabled") as? Boolean ?: true
}
