/*
 * Creates Analytics by running the configure block on a new AnalyticsBuilder, then calling build.
 */
package com.galvidex.analytics.core.dsl

import android.content.Context

import com.galvidex.analytics.Analytics

public fun analytics(context: Context, configure: AnalyticsBuilder.() -> Unit): Analytics {
    return AnalyticsBuilder(context)
        .apply(configure)
        .build()
}
