/*
 * Configures the analytics builder with debug logging off, a private SharedPreferences store for
 * unique events, the AdlibDebugLogger delegate, and the Firebase and Braze providers registered
 * through ProvidersSetup.
 */
package com.galvidex.adlib.analytics

import android.content.Context
import com.galvidex.analytics.core.dsl.AnalyticsBuilder
import com.galvidex.analytics.core.dsl.ProvidersListBuilder
import com.galvidex.analytics.braze.dsl.braze
import com.galvidex.analytics.firebase.dsl.firebase

object AnalyticsSetup : (AnalyticsBuilder) -> Unit {
    override fun invoke(analytics: AnalyticsBuilder) {
        analytics.isDebugLoggingEnabled = false

        analytics.uniqueEventsStore = analytics.context.getSharedPreferences("unique_analytics_logs_v2", Context.MODE_PRIVATE)
        analytics.debugLoggerDelegate = AdlibDebugLogger()

        analytics.providers(ProvidersSetup)
    }

    object ProvidersSetup : (ProvidersListBuilder) -> Unit {
        override fun invoke(providers: ProvidersListBuilder) {
            // These are the two targets that AnalyticsEvents routes its events into.
            providers.firebase()
            providers.braze()
        }
    }
}
