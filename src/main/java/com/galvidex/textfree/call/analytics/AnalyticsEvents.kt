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

    @JvmField
    val AUTO_REPLY = ProviderId("auto_reply")

    /** The data warehouse. */
    @JvmField
    val DW_PROVIDER = ProviderId("dw")
}
