package com.galvidex.textfree.call.billing.v3

import com.galvidex.billing.store.PingerStore
import com.galvidex.billing.store.QueryInventoryFailedException
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import params.ProductId
import toothpick.Lazy
import javax.inject.Inject

/**
 * The app's billing client over the store's inventory ([PingerStore], taken when first used: the start installs it).
 */
class PingerBillingClientV3 @Inject constructor(
    private val pingerStore: Lazy<PingerStore>,
    private val requestService: RequestService
) : PingerBillingClient {

    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun isProductAvailable(product: SubscriptionProduct): Boolean =
        pingerStore.get().getInventory()?.skuDetailsLookup?.get(product.sku) != null

    override fun isPurchaseExpiring(product: SubscriptionProduct): Boolean =
        pingerStore.get().getInventory()?.skuCatalog?.get(product.sku)?.isAutoRenewing == false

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
