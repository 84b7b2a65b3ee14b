package com.galvidex.textfree.call.purchases.data.repository

import purchasemodel.Purchase

/**
 * The purchases kept on the device while they are posted, with their state.
 */
interface PurchasesDao {
    fun savePurchase(purchase: Purchase)

    fun updatePurchaseState(token: String, state: Int)

    /** The state of the purchase, or null when none is kept. */
    fun getPurchaseState(token: String): Int?

    fun removePurchase(token: String)
}
