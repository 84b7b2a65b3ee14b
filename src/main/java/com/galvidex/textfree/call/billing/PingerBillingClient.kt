package com.galvidex.textfree.call.billing

import com.galvidex.textfree.call.billing.product.SubscriptionProduct

/**
 * The app's billing client: the store's products and the purchases of this device.
 */
interface PingerBillingClient {

    /** Whether the store sells [product]. */
    fun isProductAvailable(product: SubscriptionProduct): Boolean

    /** Whether this device bought [product] and its subscription does not renew (it runs out). */
    fun isPurchaseExpiring(product: SubscriptionProduct): Boolean

    fun isProductExpiring(product: SubscriptionProduct): Boolean = isPurchaseExpiring(product)

    /** Told what the user did; a screen that shows purchases opening brings the store's inventory up to date. */
    fun onEvent(event: BillingEvent)

    enum class BillingEvent {
        SETTINGS_OPENED
    }
}
