/*
 * Answers billing questions from two sources. Subscription ownership comes from the subscriptions
 * DAO. Product availability, details and renewal come from the store's cached inventory, which
 * these lookups only read. queryProducts and onEvent refresh that inventory on the background
 * scope. queryProducts refreshes the products the product DAO lists and sends 4019 on success or
 * 4026 on a failed query. onEvent refreshes every SubscriptionProduct and sends 1067 only on
 * success. While the store holds no inventory, the lookups give null or false.
 */
package com.galvidex.textfree.call.billing.v3

import com.galvidex.billing.store.PingerStore
import com.galvidex.billing.store.QueryInventoryFailedException
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.ProductDao
import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import params.ProductId
import store.ProductDetails
import toothpick.Lazy
import javax.inject.Inject

/**
 * The app's billing client over the store ([PingerStore], taken when first used: the start installs it) and
 * the subscriptions the server last listed for the account ([SubscriptionsDao]).
 */
class PingerBillingClientV3 @Inject constructor(
    private val pingerStore: Lazy<PingerStore>,
    private val subscriptionsDao: SubscriptionsDao,
    private val productDao: ProductDao,
    private val requestService: RequestService
) : PingerBillingClient {

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later launches still
     * run; the IO dispatcher keeps the store refresh off the caller's thread.
     */
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * True if at least one given product is active; called with no products it returns false.
     */
    override fun hasSubscription(vararg products: SubscriptionProduct): Boolean =
        products.any { subscriptionsDao.isActive(it) }

    override fun getProductDetails(sku: String): ProductDetails? =
        pingerStore.get().inventory?.skuDetailsLookup?.get(sku)?.let {
            ProductDetails(it.sku, it.title, ProductDetails.Pricing(it.price))
        }

    override fun purchaseResults() = pingerStore.get().getPurchaseUpdates()

    override fun queryProducts(source: PingerBillingClient.PurchaseSource) {
        val productIds = productDao.getProducts().map { ProductId(it.sku) }
        background.launch {
            try {
                pingerStore.get().refreshInventory(productIds)
                requestService.sendEmptyMessage(4019)
            } catch (e: QueryInventoryFailedException) {
                requestService.sendEmptyMessage(4026)
            }
        }
    }

    override fun isProductAvailable(product: SubscriptionProduct): Boolean =
        pingerStore.get().inventory?.skuDetailsLookup?.get(product.sku) != null

    /**
     * The == false check makes a missing inventory or catalog entry count as not expiring; only an
     * entry whose isAutoRenewing is false gives true.
     */
    override fun isPurchaseExpiring(product: SubscriptionProduct): Boolean =
        pingerStore.get().inventory?.skuCatalog?.get(product.sku)?.isAutoRenewing == false

    /** The inventory of the subscriptions is refreshed; the listeners of 1067 hear that it came. */
    override fun onEvent(event: PingerBillingClient.BillingEvent) {
        background.launch {
            try {
                pingerStore.get().refreshInventory(SubscriptionProduct.values().map { ProductId(it.sku) })
                requestService.sendEmptyMessage(PURCHASES_UPDATED)
            } catch (e: QueryInventoryFailedException) {
                // The store is not reachable: the rows keep what they show.
            }
        }
    }

    private companion object {
        const val PURCHASES_UPDATED = 1067
    }
}
