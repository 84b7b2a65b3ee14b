/*
 * Specializes the shared Braze purchase view model for the signup upsell. The base class runs the
 * purchase and calls the overridden hooks here, which turn each outcome into analytics events and,
 * where needed, a close request. The close request goes through the inherited screenActions
 * channel to the screen. The same BrazeUpsellLogger instance is handed to the base class and also
 * kept here for the monthly-button event.
 */
package com.galvidex.textfree.call.upsellsubscription.presentation

import analytics.AnalyticsEventNames
import android.app.Application
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.util.ConsumeScope
import com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler
import com.galvidex.common.dynamic.presentation.BrazePurchaseViewModel
import com.galvidex.common.dynamic.presentation.ScreenAction
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.app.TFService
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.upsellsubscription.logging.BrazeUpsellLogger
import com.galvidex.textfree.call.util.LinkMaster
import com.galvidex.textfree.call.util.UrlKeywords
import com.galvidex.textfree.call.util.deeplink.DeepLinkHandler
import com.galvidex.textfree.call.util.helpers.StringToEnumConverter
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.providers.UriProvider
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject
import params.EventParam
import purchase.PurchaseError

/**
 * Apart from analyticsWrapper, every dependency is forwarded unchanged to the base class.
 */
class BrazeUpsellViewModel @Inject constructor(
    private val analyticsWrapper: AnalyticsWrapper,
    private val brazeUpsellLogger: BrazeUpsellLogger,
    systemTimeProvider: SystemTimeProvider,
    purchaseInAppMessageHandler: PurchaseInAppMessageHandler,
    uriProvider: UriProvider,
    phoneNumberValidator: PhoneNumberValidator,
    stringToEnumConverter: StringToEnumConverter,
    directDeepLinkHandler: DeepLinkHandler,
    service: TFService,
    linkMaster: LinkMaster,
    application: Application,
    pingerBillingClient: PingerBillingClient
) : BrazePurchaseViewModel(
    purchaseInAppMessageHandler,
    uriProvider,
    phoneNumberValidator,
    stringToEnumConverter,
    directDeepLinkHandler,
    service,
    brazeUpsellLogger,
    systemTimeProvider,
    linkMaster,
    application,
    pingerBillingClient
) {

    /**
     * The event name and the parameter key are the same string, so a report filters on one name to
     * see all outcomes.
     */
    private fun logUpsellResult(result: String) {
        analyticsWrapper.event("TextFree-Signup-TFPlus_Upsell-Result", AnalyticsEvents)
            .log(EventParam("TextFree-Signup-TFPlus_Upsell-Result", result))
    }

    override fun onPurchaseFailed(purchaseError: PurchaseError?) {
        // A null error still logs, because the safe call yields null and string concatenation
        // turns it into "failed: error:null".
        logUpsellResult("failed: error:" + purchaseError?.getDescription())

        // Uses identity comparison against the enum constant. A user cancel is logged as aborted
        // and sends no Close, so the screen stays up for another try.
        if (purchaseError === PurchaseError.USER_CANCELED) {
            analyticsWrapper.event(AnalyticsEventNames.BrazeEvents.PURCHASE_ABORTED_ONBOARDING_CLIENT, Braze).log()
        } else {
            analyticsWrapper.event(AnalyticsEventNames.BrazeEvents.PURCHASE_FAILED_ONBOARDING_CLIENT, Braze).log()
            // Any other failure, including a null error, closes the screen after logging.
            screenActions.send(ConsumeScope(ScreenAction.Close))
        }
    }

    /**
     * Success is reported to three places: the result event, Firebase and Braze. Only then is
     * Close sent.
     */
    override fun onPurchaseSubscribed() {
        logUpsellResult("Subscribed")
        analyticsWrapper.event("Signup_Upsell_subscribed", Firebase).log()
        analyticsWrapper.event(AnalyticsEventNames.BrazeEvents.PURCHASE_SUCCESSFUL_ONBOARDING_CLIENT, Braze).log()
        screenActions.send(ConsumeScope(ScreenAction.Close))
    }

    override fun handleUrl(url: String) {
        val reserveNumber = UrlKeywords.RESERVE_NUMBER_DIRECT.getText()
        // This is a substring match, so the keyword anywhere in the URL, such as in a query,
        // counts as a monthly-button click.
        if (url.contains(reserveNumber)) {
            brazeUpsellLogger.logMonthlyButtonClick()
        }
    }

}
