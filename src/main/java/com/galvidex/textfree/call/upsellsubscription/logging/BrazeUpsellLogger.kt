/*
 * Extends the shared paywall analytics for the Braze upsell screen, replacing the dismissal event
 * with a Braze-named one and adding a monthly-button click event.
 */
package com.galvidex.textfree.call.upsellsubscription.logging

import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.common.logger.LogAggregator
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import paywall.analytics.PaywallScreenAnalytics
import javax.inject.Inject

class BrazeUpsellLogger @Inject constructor(private val analyticsWrapper: AnalyticsWrapper, logAggregator: LogAggregator) :
    PaywallScreenAnalytics(analyticsWrapper, logAggregator) {

    override fun trackDismissal() {
        // The event goes to both the Braze and AnalyticsEvents providers in one call.
        analyticsWrapper.event("TF_BrazePaywallEvent", Braze, AnalyticsEvents).log()
    }

    fun logMonthlyButtonClick() {
        // Sent through the inherited logEventToDW rather than analyticsWrapper.
        logEventToDW("BrazePaywallMonthlyButtonClick")
    }

}
