package com.galvidex.textfree.call.analytics

import com.galvidex.analytics.provider.ProviderId

/**
 * The analytics providers that the app's screens log their events into.
 */
object AnalyticsEvents : ProviderId("pinger") {
    @JvmField
    val PROVIDER_ID = ProviderId("pinger")

    @JvmField
    val LOGOUT = ProviderId("logout")

    /** The data warehouse. */
    @JvmField
    val DW_PROVIDER = ProviderId("dw")
}
