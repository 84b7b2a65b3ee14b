/*
 * Sends ad analytics events through the shared AnalyticsHolder.analytics builder, each routed to
 * either Braze or Firebase. Impressions go to Braze as purchase events priced from RevenueTracker,
 * which is then reset. Clicks and the hide-ads toggle go to Firebase, carrying the location in a
 * single "Parameter" value or the state in the event name.
 */
package com.galvidex.adlib.analytics

import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import format.AdFormat
import java.math.BigDecimal
import location.AdLocation
import logging.Logger
import revenue.RevenueTracker
import util.Serializer

object AnalyticsEvents {
    @JvmStatic
    fun logAdImpression() {
        val config = AdManager.getConfig()
        // The price is whatever RevenueTracker has gathered since its last reset, sent in USD for
        // a quantity of one.
        AnalyticsHolder.analytics
            .event(
                ItemToLog.PurchaseEvent(
                    "ad impressions",
                    null,
                    productId = config.brazeProductId,
                    currency = "USD",
                    quantity = 1,
                    price = BigDecimal.valueOf(RevenueTracker.currentValue())
                )
            )
            .into(Braze)
            .param("external_id", config.profile.externalId)
            .param("app_id", config.appId)
            .param("time", config.currentTime)
            .log()

        // Because of this reset, each impression reports only the revenue gathered since the
        // previous impression.
        RevenueTracker.reset()
    }

    /**
     * Called when a user clicks on an ad. Logs the last click location to Firebase.
     */
    @JvmStatic
    fun logAdClickEvent() {
        // Nothing is logged when the stored last click location does not map to an AdLocation.
        val currentLocation = AdLocation.fromString(Serializer.deserialize(AdManager.getLastClickLocation())) ?: return
        logFirebaseEvent("Click_on_Ad", currentLocation.toString())
    }

    /**
     * Logs a specific ad click to Firebase, plus a login or signup click when applicable.
     */
    @JvmStatic
    fun logClickOnAd(location: String) {
        logFirebaseEvent("click_on_ad", location)

        // A logged-in user gets login_click and never signup_click, even when also in the signup
        // flow.
        if (AdStore.getInstance().isLoggedIn) {
            logFirebaseEvent("login_click", location)
        } else if (AdStore.getInstance().isInSignupFlow) {
            logFirebaseEvent("signup_click", location)
        }
    }

    @JvmStatic
    private fun logFirebaseEvent(event: String, param: String) {
        AnalyticsHolder.analytics
            .event(event)
            .into(Firebase)
            .param("Parameter", param)
            .log()
    }

    @JvmStatic
    fun logHideAdsToggled(isChangingToHide: Boolean) {
        val event =
            if (isChangingToHide) "Is_Hide_Ads_Changed_to_true" else "Is_Hide_Ads_Changed_to_false"

        Logger.info(Logger.LogLevel.BASIC, "Logging Firebase event: $event")
        AnalyticsHolder.analytics
            .event(event)
            .into(Firebase)
            .log()
    }

    @JvmStatic
    fun logAdTypeClick(adType: AdFormat) {
        // One ad-type click yields up to three Firebase events: the stored last location, then the
        // format value, then its login or signup companion.
        logAdClickEvent()
        logClickOnAd(adType.value)
    }
}
