/*
 * Lets an analytics logger send basic events; BrazeLogger logs them as Braze custom events.
 */
package com.galvidex.analytics.events

import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.core.AnalyticsLogger

interface AnalyticsBasicEventLogger : AnalyticsLogger {
    fun sendBasicEvent(event: ItemToLog.BasicEvent)
}
