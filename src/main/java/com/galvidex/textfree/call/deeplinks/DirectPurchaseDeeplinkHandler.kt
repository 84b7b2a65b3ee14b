package com.galvidex.textfree.call.deeplinks

import android.content.Context
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.util.FlavoredLinkHandler
import com.galvidex.textfree.call.util.SubscriptionProductNavigator
import javax.inject.Inject

/**
 * Starts the purchase of a direct purchase link's product. The store's purchase flow (billing's
 * StartPurchaseUseCase) is in no file, so the product's subscription screen is opened from the link
 * instead, and the screen that handed the link on (callbacks) hears nothing back.
 */
class DirectPurchaseDeeplinkHandler @Inject constructor(
    private val context: Context,
    private val subscriptionProductNavigator: SubscriptionProductNavigator,
) {

    fun startPurchase(product: Product, callbacks: FlavoredLinkHandler.Callback?) {
        subscriptionProductNavigator.navigateToSubscription(context, product, true)
    }
}
