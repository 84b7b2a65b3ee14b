/*
 * Keeps purchases in the DAO and posts new ones to the server, while state changes and removals go
 * only to the DAO.
 */
package com.galvidex.textfree.call.purchases.data.repository

import purchasemodel.Purchase
import purchases.PurchasesRepository
import javax.inject.Inject

/**
 * The user's purchases: kept on the device ([PurchasesDao]) and posted to the server ([PurchasesApi]).
 */
class PurchasesRepositoryImpl @Inject constructor(
    private val purchasesApi: PurchasesApi,
    private val purchasesDao: PurchasesDao
) : PurchasesRepository {

    /**
     * Saving locally first means a PurchaseException from the post leaves the purchase already
     * saved, and the exception is not caught here.
     */
    override suspend fun savePurchase(purchase: Purchase) {
        purchasesDao.savePurchase(purchase)
        purchasesApi.postPurchase(purchase)
    }

    override fun updatePurchaseState(token: String, state: Int) = purchasesDao.updatePurchaseState(token, state)

    override fun removePurchase(token: String) = purchasesDao.removePurchase(token)
}
