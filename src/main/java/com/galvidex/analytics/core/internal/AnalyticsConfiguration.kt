/*
 * Holds the settings that AnalyticsBuilder.build() hands to Analytics. As built there, the
 * unique-events store is non-null and the provider list is non-empty.
 */
package com.galvidex.analytics.core.internal

import android.content.SharedPreferences

import com.galvidex.analytics.core.DebugLogger
import com.galvidex.analytics.provider.AnalyticsProvider

internal data class AnalyticsConfiguration(
    val isDebugLoggingEnabled: Boolean,
    val debugLoggerDelegate: DebugLogger?,
    val uniqueEventsStore: SharedPreferences,
    val providers: List<AnalyticsProvider>
)
