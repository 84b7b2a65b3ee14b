package com.galvidex.textfree.call.purchases.domain.usecases

import com.galvidex.billing.store.PingerStore
import com.galvidex.billing.store.QueryInventoryFailedException
import com.galvidex.textfree.call.billing.product.BillingProduct
import params.ProductId
import purchaseerrors.PurchaseServiceException
import toothpick.Lazy
import javax.inject.Inject

/**
 * Whether the store sells [BillingProduct] now: its inventory is asked for the product's details. A store that
 * cannot be asked is a [PurchaseServiceException] with its response code.
 */
class CanStartPurchase @Inject constructor(private val pingerStore: Lazy<PingerStore>) {

    suspend operator fun invoke(product: BillingProduct): Boolean {
        val inventory = try {
            pingerStore.get().refreshInventory(listOf(ProductId(product.sku)))
        } catch (e: QueryInventoryFailedException) {
            throw PurchaseServiceException(e.orderFailure.responseCode, e.orderFailure.debugMessage)
        }
        return inventory.skuDetailsLookup.get(product.sku) != null
    }
}
