/*
 * Wraps BillingApi as a singleton store: purchases, acknowledgements and update messages pass
 * straight through, while refreshInventory rebuilds a full inventory and caches it. The latest
 * inventory is held in a state flow and read through inventory, which is null until a refresh
 * completes without throwing.
 */
package com.galvidex.billing.store

import entities.OrderResult
import entities.Purchase
import entities.PurchaseResult

import android.app.Activity

import app.billing.catalog.BillingStore

import params.BuyParams
import params.ProductId
import params.ProductType
import params.ReplaceParams

import com.galvidex.billing.google.inventory.GoogleInventory
import com.galvidex.billing.google.inventory.ProductsCache
import com.galvidex.billing.google.inventory.PurchasesCache

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The main Google In App Billing Store (Inventory) representation.
 */
@Singleton
class PingerStore @Inject constructor(
    private val billingApi: BillingApi
) {

    private val inventoryState = MutableStateFlow<BillingStore?>(null)

    suspend fun processPurchase(purchase: Purchase): PurchaseResult {
        return billingApi.acknowledgePurchase(purchase)
    }

    val inventory: BillingStore?
        get() = inventoryState.value

    fun getPurchaseUpdates() = billingApi.purchasesUpdateMessages

    suspend fun launchBillingFlow(
        activity: Activity,
        buyParams: BuyParams,
        replaceParams: ReplaceParams?
    ) {
        billingApi.launchBillingFlow(activity, buyParams, replaceParams)
    }

    /**
     * Queries product details and both purchase types concurrently inside coroutineScope, so an
     * exception from any query cancels the others and propagates.
     */
    @Throws(QueryInventoryFailedException::class)
    suspend fun refreshInventory(productIds: List<ProductId>): BillingStore = coroutineScope {
        // Fresh caches on each call, so nothing from an earlier refresh carries over.
        val purchasesCache = PurchasesCache()
        val productsCache = ProductsCache()
        val inventory = GoogleInventory(purchasesCache, productsCache)

        val productDetailsJob = async { billingApi.queryProductDetails(productIds) }
        val subsJob = async {
            billingApi.queryPurchases(ProductType.SUBSCRIPTION)
        }
        val inAppJob = async {
            billingApi.queryPurchases(ProductType.IN_APP_PURCHASE)
        }

        // Details are stored before the purchase results are checked, but the partly filled
        // inventory is discarded if either check throws.
        productsCache.addProducts(productDetailsJob.await())
        when (val subsResult = subsJob.await()) {
            is OrderResult.Success -> purchasesCache.addSubscriptions(subsResult.purchases)
            else -> throw QueryInventoryFailedException(subsResult as OrderResult.Failure)
        }
        when (val inAppResult = inAppJob.await()) {
            is OrderResult.Success -> purchasesCache.addPurchases(inAppResult.purchases)
            else -> throw QueryInventoryFailedException(inAppResult as OrderResult.Failure)
        }

        // Published only after both purchase queries succeed, so a failed refresh leaves the
        // previous inventory in place.
        inventoryState.value = inventory
        inventory
    }

}
