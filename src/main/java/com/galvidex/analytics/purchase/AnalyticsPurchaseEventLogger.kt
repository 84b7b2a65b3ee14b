/*
 * Lets an analytics logger send purchase events; BrazeLogger logs them as Braze purchases.
 */
package com.galvidex.analytics.purchase

import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.core.AnalyticsLogger

interface AnalyticsPurchaseEventLogger : AnalyticsLogger {
    fun sendPurchaseEvent(event: ItemToLog.PurchaseEvent)
}
