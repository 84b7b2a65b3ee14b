package com.galvidex.textfree.call.billing

import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import entities.OrderResult
import kotlinx.coroutines.flow.Flow
import store.ProductDetails

/**
 * The app's billing client: the store's products and the account's subscriptions.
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

    enum class PurchaseSource {
        GET_MINUTES
    }
}
