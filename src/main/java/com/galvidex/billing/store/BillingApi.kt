package com.galvidex.billing.store

import entities.OrderResult
import entities.ProductDetails
import entities.Purchase
import entities.PurchaseResult

import android.app.Activity

import params.BuyParams
import params.ProductId
import params.ProductType
import params.ReplaceParams

import kotlinx.coroutines.flow.Flow

/**
 * API to communicate with Google Play billing.
 */
interface BillingApi {

    /**
     * Observes purchase update messages.
     * Messages are either successful or failed interactions with purchases, each reported as an
     * [OrderResult].
     */
    val purchasesUpdateMessages: Flow<OrderResult>

    /**
     * Starts the purchase flow from the given activity. Nothing is returned here, and
     * replaceParams may be null. Successful or failed purchase interactions are reported later on
     * purchasesUpdateMessages as OrderResult values, so callers must collect that flow to learn
     * the outcome.
     */
    suspend fun launchBillingFlow(
        activity: Activity,
        buyParams: BuyParams,
        replaceParams: ReplaceParams?
    )

    /**
     * This method is used to acknowledge that the application received the purchase.
     *
     * @param purchase the [Purchase] to be acknowledged
     *
     * @return the [PurchaseResult] of the acknowledgement
     */
    suspend fun acknowledgePurchase(purchase: Purchase): PurchaseResult

    /**
     * This method is used to query the list of purchases (in-apps or subscriptions) of the given
     * product type.
     *
     * @param productType the type of the purchases to be queried
     *
     * @return [OrderResult.Success] carrying the list of purchases of the particular
     * [productType]. Returns [OrderResult.Failure] in case of unsuccessful querying of the
     * purchases
     */
    suspend fun queryPurchases(productType: ProductType): OrderResult

    /**
     * This method is used to query the details of the given products.
     *
     * @param productIds the IDs of the products to be queried
     *
     * @return the list of [ProductDetails] of the queried products
     */
    suspend fun queryProductDetails(productIds: List<ProductId>): List<ProductDetails>
}
