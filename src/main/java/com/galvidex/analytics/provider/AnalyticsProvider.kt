package com.galvidex.analytics.provider

import com.galvidex.analytics.core.AnalyticsLogger

/**
 * Pairs a provider identity with a factory for that provider's analytics logger.
 */
interface AnalyticsProvider {
    /**
     * Identifies this provider.
     */
    val providerId: ProviderId

    /**
     * Creates this provider's logger.
     */
    fun createLogger(): AnalyticsLogger
}
