/*
 * Lets an analytics logger set user attributes and clear its record of attributes already sent.
 */
package com.galvidex.analytics.attributes.logger

import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.core.AnalyticsLogger

interface AnalyticsAttributesLogger : AnalyticsLogger {
    fun setAttributes(attributes: ItemToLog.Attributes)

    fun clearCachedAttributes()
}
