/*
 * Routes app-specific deep links. Links of type UrlKeywords go to purchase flows, subscription or
 * no-ads screens, the number management screen, or a temporary login token request. Any other
 * DeepLink is reported as unhandled by returning false. Navigation goes through
 * SubscriptionProductNavigator and purchases through DirectPurchaseDeeplinkHandler. The context
 * and callbacks used here are not constructor parameters and come from FlavoredLinkHandler.
 */
package com.galvidex.textfree.call.util

import com.galvidex.common.app.usersession.TempLoginTokenHandler
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.changenumber.view.ChangePingerNumberActivity
import com.galvidex.textfree.call.deeplinks.DirectPurchaseDeeplinkHandler
import com.galvidex.utilities.providers.IntentProvider
import javax.inject.Inject
import shared.DeepLink

class TFDeepLinkHandler @Inject constructor(
    private val intentProvider: IntentProvider,
    private val subscriptionProductNavigator: SubscriptionProductNavigator,
    private val directPurchaseDeeplinkHandler: DirectPurchaseDeeplinkHandler,
    private val tempLoginTokenHandler: TempLoginTokenHandler,
) : FlavoredLinkHandler() {

    /**
     * Every caller in this class passes false for fromDeepLink.
     */
    private fun goToTFPlusSubscriptionScreen(fromDeepLink: Boolean) {
        subscriptionProductNavigator.navigateToSubscription(context, FlavoredSubscriptionProduct.Monthly, fromDeepLink)
    }

    private fun handleNoAdsPurchase(fromDeepLink: Boolean) {
        subscriptionProductNavigator.navigateNoAds(fromDeepLink, context)
    }

    private fun openNumberManagementActivity() {
        context.startActivity(intentProvider.createIntent(context, ChangePingerNumberActivity::class.java))
    }

    /**
     * Returns true after the when for UrlKeywords links. Only the number management and voicemail
     * transcription branches return false early, and the first of these has already started its
     * activity when it does.
     */
    override fun handleFlavoredLink(link: DeepLink): Boolean {
        if (link is UrlKeywords) {
            when (link) {
                // The three direct keywords and RESERVE_NUMBER_DIRECT start a purchase at once
                // instead of showing a screen, and their products match
                // TFDirectDeepLinkHandler.resolveProduct.
                UrlKeywords.TEXTFREE_PLUS_HALF_YEARLY_DIRECT -> directPurchaseDeeplinkHandler.startPurchase(FlavoredSubscriptionProduct.HalfYearly, callbacks)
                UrlKeywords.NO_ADS -> handleNoAdsPurchase(false)
                UrlKeywords.TEXTFREE_PLUS_MONTHLY_V2 -> directPurchaseDeeplinkHandler.startPurchase(FlavoredSubscriptionProduct.Monthly, callbacks)
                UrlKeywords.TEXTFREE_PLUS_YEARLY_DIRECT -> directPurchaseDeeplinkHandler.startPurchase(FlavoredSubscriptionProduct.Yearly, callbacks)
                UrlKeywords.RESERVE_NUMBER_YEARLY -> goToTFPlusSubscriptionScreen(false)

                // Opens the monthly subscription screen
                UrlKeywords.RESERVE_NUMBER,
                UrlKeywords.TEXTFREE_PLUS_SETTINGS -> goToTFPlusSubscriptionScreen(false)
                UrlKeywords.OPEN_NUMBER_MANAGEMENT -> {
                    openNumberManagementActivity()
                    return false
                }

                UrlKeywords.VOICEMAIL_TRANSCRIPTION -> return false

                UrlKeywords.RESERVE_NUMBER_DIRECT -> directPurchaseDeeplinkHandler.startPurchase(FlavoredSubscriptionProduct.Monthly, callbacks)
                // Passes the link's own app and referrer values to the token request.
                UrlKeywords.TEXTFREE_REQUEST_TOKEN -> tempLoginTokenHandler.requestAndProcessTempLoginToken(link.app, link.referrer)
                else -> Unit
            }

            return true
        } else {
            return false
        }
    }
}
