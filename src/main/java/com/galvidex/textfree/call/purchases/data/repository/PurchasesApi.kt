package com.galvidex.textfree.call.purchases.data.repository

import purchasemodel.Purchase

/**
 * The server's purchase calls.
 */
interface PurchasesApi {
    /** Has the server credit [purchase]; a [purchaseerrors.PurchaseException] when it did not. */
    suspend fun postPurchase(purchase: Purchase)
}
