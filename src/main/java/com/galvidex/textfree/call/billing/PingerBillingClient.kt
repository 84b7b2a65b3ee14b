package com.galvidex.textfree.call.billing

import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import entities.OrderResult
import kotlinx.coroutines.flow.Flow
import store.ProductDetails

/**
 * The app's billing client: the store's products, the purchases of this device and the account's subscriptions.
 */
interface PingerBillingClient {

    /** Whether the account holds any of [products]. */
    fun hasSubscription(vararg products: SubscriptionProduct): Boolean

    /** The store's details of [sku], once a query found them; else null. */
    fun getProductDetails(sku: String): ProductDetails?

    /**
     * Queries the store for the products the screen of [source] sells; the request service's listeners hear
     * 4019 when they came, 4026 when the query failed.
     */
    fun queryProducts(source: PurchaseSource)

    /** The outcomes of the purchases the store's purchase flow was started for. */
    fun purchaseResults(): Flow<OrderResult>

    /** Whether the store sells [product]. */
    fun isProductAvailable(product: SubscriptionProduct): Boolean

    /** Whether this device bought [product] and its subscription does not renew (it runs out). */
    fun isPurchaseExpiring(product: SubscriptionProduct): Boolean

    fun isProductExpiring(product: SubscriptionProduct): Boolean = isPurchaseExpiring(product)

    /** Told what the user did; a screen that shows purchases opening brings the store's inventory up to date. */
    fun onEvent(event: BillingEvent)

    enum class PurchaseSource {
        GET_MINUTES
    }

    enum class BillingEvent {
        SETTINGS_OPENED
    }
}
