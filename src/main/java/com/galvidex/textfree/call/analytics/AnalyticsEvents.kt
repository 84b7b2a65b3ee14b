package com.galvidex.textfree.call.analytics

import com.galvidex.analytics.provider.ProviderId

/**
 * The analytics providers that the app's screens log their events into.
 */
object AnalyticsEvents {
    @JvmField
    val PROVIDER_ID = ProviderId("pinger")

    @JvmField
    val LOGOUT = ProviderId("logout")
}
