package purchases

import purchasemodel.Purchase

/**
 * The user's purchases, kept while they are posted to the server.
 */
interface PurchasesRepository {
    /** Keeps [purchase] and has the server credit it; a [purchaseerrors.PurchaseException] when it did not. */
    suspend fun savePurchase(purchase: Purchase)

    fun updatePurchaseState(token: String, state: Int)

    fun removePurchase(token: String)
}
