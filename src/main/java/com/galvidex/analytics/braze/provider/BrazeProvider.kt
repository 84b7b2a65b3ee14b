package com.galvidex.analytics.braze.provider

import android.content.Context
import com.galvidex.analytics.attributes.cache.AttributeCache
import com.galvidex.analytics.core.AnalyticsLogger
import com.galvidex.analytics.provider.AnalyticsProvider
import com.braze.Braze as BrazeSdk

/**
 * Logs into Braze: events, purchases and user attributes. Attributes that did not change since they
 * were last sent are not sent again.
 */
class BrazeProvider(private val context: Context) : AnalyticsProvider {

    override val providerId = Braze

    override fun createLogger(): AnalyticsLogger =
        BrazeLogger(BrazeSdk.getInstance(context), AttributeCache(context, ATTRIBUTE_CACHE_NAME))

    companion object {
        private const val ATTRIBUTE_CACHE_NAME = "braze_attributes_cache"
    }
}
