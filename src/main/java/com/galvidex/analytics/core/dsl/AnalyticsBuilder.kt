package com.galvidex.analytics.core.dsl

import android.content.Context
import android.content.SharedPreferences

import com.galvidex.analytics.Analytics
import com.galvidex.analytics.core.DebugLogger
import com.galvidex.analytics.core.internal.AnalyticsConfiguration
import com.galvidex.analytics.provider.AnalyticsProvider

@AnalyticsConfigMarker
public class AnalyticsBuilder(public val context: Context) {

    public var debugLoggerDelegate: DebugLogger? = null

    /**
     * Indicates if the analytics should be in debug mode.
     *
     * Information will be stored in logcat in debug mode, and errors will be thrown as exceptions
     */
    public var isDebugLoggingEnabled: Boolean = false

    /**
     * A persistent storage for unique events
     */
    public var uniqueEventsStore: SharedPreferences? = null

    private var providers: List<AnalyticsProvider> = emptyList()

    public fun providers(provider: ProvidersListBuilder.() -> Unit) {
        // Each call replaces the previous list rather than appending to it. ProvidersListBuilder
        // throws if the block adds no provider.
        providers = ProvidersListBuilder(this).apply(provider).build()
    }

    public fun build(): Analytics {
        // The unique events store has no default, so build fails if it was never set.
        val filter = uniqueEventsStore ?: throw IllegalArgumentException("Cannot initialize Analytics without a uniques events store")
        // Catches the case where providers() was never called, because the list starts empty.
        require(providers.isNotEmpty()) { "Cannot initialize Analytics without at least one provider" }

        return Analytics(
            AnalyticsConfiguration(
                isDebugLoggingEnabled = isDebugLoggingEnabled,
                debugLoggerDelegate = debugLoggerDelegate,
                uniqueEventsStore = filter,
                providers = providers
            )
        )
    }
}
