package com.galvidex.analytics.core

import com.galvidex.analytics.ItemToLog

/**
 * A provider's logger. Analytics hands it only the items of the types it implements
 * (AnalyticsBasicEventLogger, AnalyticsAttributesLogger, AnalyticsPurchaseEventLogger).
 */
interface AnalyticsLogger {
    /**
     * Null or empty when [itemToLog] can be logged, else why it can't.
     */
    fun getInvalidReason(itemToLog: ItemToLog): String?

    /**
     * Sends what the provider holds back.
     */
    fun uploadEvents()
}
