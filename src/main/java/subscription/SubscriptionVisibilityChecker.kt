package subscription

import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import javax.inject.Inject

/**
 * What the settings screen offers of the subscriptions: the remove-ads row when the store sells it, and the upgrade
 * button of the subscription row when the store sells the discounted (4.99) subscription.
 */
class SubscriptionVisibilityChecker @Inject constructor(private val pingerBillingClient: PingerBillingClient) {

    fun isVisible(): Boolean = pingerBillingClient.isProductAvailable(SubscriptionProduct.NO_ADS)

    fun isDiscounted(): Boolean = pingerBillingClient.isProductAvailable(SubscriptionProduct.APP_SUBSCRIPTION_499)
}
