/*
 * Records paywall screen events and view durations. Events go to the analytics wrapper's DW
 * provider, and durations go to the log aggregator as seconds.
 */
package paywall.analytics

import com.galvidex.common.logger.LogAggregator
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import params.EventParam

/**
 * Paywall screen analytics; subclasses report the dismissal.
 */
abstract class PaywallScreenAnalytics(private val analytics: AnalyticsWrapper, private val logAggregator: LogAggregator) {
    fun trackScreenViewed() = logEventToDW("BrazePaywallScreenViewed")

    abstract fun trackDismissal()

    /**
     * Whole milliseconds are divided by 1000f to give fractional seconds, so 1500 ms logs 1.5.
     */
    fun trackBrazeViewDuration(millis: Long) =
        logAggregator.logMetric((millis / 1000f), "Braze Paywall Screen view duration")

    /**
     * A null param, the default, is passed straight to log.
     */
    protected fun logEventToDW(eventName: String, param: EventParam? = null) {
        analytics.event(eventName, AnalyticsEvents.DW_PROVIDER).log(param)
    }

    fun trackNativeViewDuration(millis: Long) =
        logAggregator.logMetric((millis / 1000f), "Native Paywall Screen view duration")
}
