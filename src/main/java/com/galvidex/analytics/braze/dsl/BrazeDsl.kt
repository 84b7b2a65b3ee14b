package com.galvidex.analytics.braze.dsl

import com.galvidex.analytics.braze.provider.BrazeProvider
import com.galvidex.analytics.core.dsl.ProvidersListBuilder

/**
 * Adds the Braze provider to the analytics configuration.
 */
public fun ProvidersListBuilder.braze() {
    provider(BrazeProvider(config.context))
}
