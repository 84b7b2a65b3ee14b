/*
 * Records dynamic upsell paywall analytics, sending the paywall event directly through the
 * injected AnalyticsWrapper and the monthly button click through the inherited logEvent helper.
 */
package com.galvidex.textfree.call.upsellsubscription.logging

import analyticslogging.AnalyticsLogger
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.common.logger.LogAggregator
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import providers.ProviderIds
import toothpick.InjectConstructor

@InjectConstructor
class DynamicUpsellLogger(
    private val analyticsWrapper: AnalyticsWrapper,
    logAggregator: LogAggregator,
) : AnalyticsLogger(analyticsWrapper, logAggregator) {

    /**
     * One tracked event goes to both Braze and the in-house provider, with no properties.
     */
    override fun logPaywallEvent() {
        analyticsWrapper
            .track(
                "TF_BrazePaywallEvent",
                Braze,
                ProviderIds.IN_HOUSE,
            ).send()
    }

    fun logMonthlyButtonClick() {
        logEvent(
            eventName = "BrazePaywallMonthlyButtonClick",
        )
    }
}
