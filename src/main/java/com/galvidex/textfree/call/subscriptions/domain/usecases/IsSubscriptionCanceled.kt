package com.galvidex.textfree.call.subscriptions.domain.usecases

import com.galvidex.billing.store.PingerStore
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import javax.inject.Inject

class IsSubscriptionCanceled @Inject constructor(
    private val pingerStore: PingerStore
) {

    /**
     * Checks if the given subscription is cancelled.
     *
     * @param product The [SubscriptionProduct] to check
     * @return [Boolean] True if the subscription is cancelled, false if subscription is non existing or active
     */
    fun isCanceled(product: SubscriptionProduct) : Boolean {
        val subscription = pingerStore.inventory?.skuCatalog?.get(product.sku)
        // A missing inventory, catalog or sku entry gives null, which is not false, so only an
        // existing non-renewing subscription counts as canceled.
        return subscription?.isAutoRenewing == false
    }

}
