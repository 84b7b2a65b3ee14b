package com.galvidex.textfree.call.subscriptions.domain.usecases

import com.galvidex.billing.store.PingerStore
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import javax.inject.Inject

class IsSubscriptionCanceledOrNotExisting @Inject constructor(
    private val pingerStore: PingerStore
) {

    /**
     * Checks if the given subscription is cancelled or never existed.
     *
     * @param product The [SubscriptionProduct] to check
     * @return [Boolean] True if the user's subscription is cancelled or never has been subscribed, false if subscription is active
     */
    fun isCanceledOrNotExisting(product: SubscriptionProduct) : Boolean {
        val subscription = pingerStore.inventory?.skuCatalog?.get(product.sku)
        // Unlike IsSubscriptionCanceled, a missing inventory, catalog or entry returns true; only
        // an existing auto-renewing subscription returns false.
        return subscription == null || !subscription.isAutoRenewing
    }

}
