/*
 * Collects providers in the order provider() is called inside a providers { } block. build()
 * returns that same list, or throws IllegalStateException when the block added none.
 */
package com.galvidex.analytics.core.dsl

import com.galvidex.analytics.provider.AnalyticsProvider

@AnalyticsConfigMarker
@ProvidersListMarker
public class ProvidersListBuilder(public val config: AnalyticsBuilder) {

    private val providers = mutableListOf<AnalyticsProvider>()

    public fun provider(provider: AnalyticsProvider) {
        providers.add(provider)
    }

    public fun build(): List<AnalyticsProvider> = if (providers.isEmpty()) {
        error("Must add at least one provider")
    } else providers
}
