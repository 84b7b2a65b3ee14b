/*
 * Reacts to outcomes of the dynamic upsell presentation by recording analytics and closing the
 * screen; the shared presentation behaviour lives in DynamicPresentationViewModel. The same logger
 * instance is handed to the base class and kept here for the monthly click. Each purchase result
 * is logged as a signup result string before any screen decision. Closing is done by sending a
 * Finish command on the inherited events channel.
 */
package com.galvidex.textfree.call.upsellsubscription.presentation

import analyticsevents.AppEvents
import android.app.Application
import billing.BillingError
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.util.CommandConsumer
import com.galvidex.common.braze.purchase.DynamicPurchaseInAppMessageHandler
import com.galvidex.common.dynamic.presentation.DynamicPresentationEvent
import com.galvidex.common.dynamic.presentation.DynamicPresentationViewModel
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.app.TFService
import com.galvidex.textfree.call.billing.AppBillingClient
import com.galvidex.textfree.call.upsellsubscription.logging.DynamicUpsellLogger
import com.galvidex.textfree.call.util.LinkMaster
import com.galvidex.textfree.call.util.TFDeepLink
import com.galvidex.textfree.call.util.deeplink.DirectDeepLinkHandler
import com.galvidex.textfree.call.util.helpers.StringToEnumConverter
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.providers.UriProvider
import com.galvidex.utilities.time.SystemTimeProvider
import providers.ProviderIds
import toothpick.InjectConstructor

@InjectConstructor
internal class DynamicUpsellViewModel(
    private val analyticsWrapper: AnalyticsWrapper,
    private val dynamicUpsellLogger: DynamicUpsellLogger,
    systemTimeProvider: SystemTimeProvider,
    dynamicPurchaseInAppMessageHandler: DynamicPurchaseInAppMessageHandler,
    uriProvider: UriProvider,
    phoneNumberValidator: PhoneNumberValidator,
    stringToEnumConverter: StringToEnumConverter,
    directDeepLinkHandler: DirectDeepLinkHandler,
    service: TFService,
    linkMaster: LinkMaster,
    application: Application,
    pingerBillingClient: AppBillingClient,
) : DynamicPresentationViewModel(
        dynamicPurchaseInAppMessageHandler,
        uriProvider,
        phoneNumberValidator,
        stringToEnumConverter,
        directDeepLinkHandler,
        service,
        dynamicUpsellLogger,
        systemTimeProvider,
        linkMaster,
        application,
        pingerBillingClient,
    ) {
    /**
     * The event name and its single property key are the same string, and the result text becomes
     * the property value, such as "Subscribed".
     */
    private fun logSignupResult(result: String) {
        analyticsWrapper
            .track("TextFree-Signup-TFPlus_Upsell-Result", ProviderIds.IN_HOUSE)
            .send("TextFree-Signup-TFPlus_Upsell-Result" to result)
    }

    /**
     * Only logs: a URL containing neither the direct plus link text nor the reserve number link
     * text records nothing.
     */
    override fun onDeepLink(url: String) {
        if (url.contains(TFDeepLink.TEXTFREE_PLUS_DIRECT.text) ||
            url.contains(TFDeepLink.RESERVE_NUMBER_DIRECT.text)
        ) {
            dynamicUpsellLogger.logMonthlyButtonClick()
        }
    }

    override fun onPurchaseFailed(error: BillingError?) {
        // A null error still logs, and interpolates as "failed: error:null".
        logSignupResult("failed: error:${error?.description}")
        // A user cancel only records an abort event to Braze and leaves the screen open; every
        // other error, null included, sends Finish and closes it.
        when (error) {
            BillingError.USER_CANCELED ->
                analyticsWrapper
                    .track(AppEvents.Name.PURCHASE_ABORTED_ONBOARDING_CLIENT, Braze)
                    .send()

            else -> events.send(CommandConsumer(DynamicPresentationEvent.Finish))
        }
    }

    override fun onSubscribed() {
        logSignupResult("Subscribed")
        analyticsWrapper
            .track("Signup_Upsell_subscribed", Firebase)
            .send()

        // Finish is sent only after both subscription events have been tracked.
        events.send(CommandConsumer(DynamicPresentationEvent.Finish))
    }
}
