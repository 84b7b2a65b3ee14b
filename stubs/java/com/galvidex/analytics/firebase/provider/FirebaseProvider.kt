// Stand-in: the Firebase Analytics provider. Firebase is not served here; events sent to it are dropped.
package com.galvidex.analytics.firebase.provider

import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.core.AnalyticsLogger
import com.galvidex.analytics.events.AnalyticsBasicEventLogger
import com.galvidex.analytics.provider.AnalyticsProvider

class FirebaseProvider : AnalyticsProvider {

    override val providerId = Firebase

    override fun createLogger(): AnalyticsLogger = object : AnalyticsBasicEventLogger {
        override fun getInvalidReason(itemToLog: ItemToLog): String? = null

        override fun sendBasicEvent(event: ItemToLog.BasicEvent) {}

        override fun uploadEvents() {}
    }
}
