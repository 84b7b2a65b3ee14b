/*
 * Exposes Google Play billing as BillingApi calls that suspend until the client answers. Each call
 * first awaits BillingClientConnectionManager.connect. The listener's purchase updates and the
 * failures of launchBillingFlow share one flow, updates, while the acknowledge and query calls
 * return their results directly. querySkuDetails serves both the purchase launch and the product
 * listing, and toOrderResult turns client results into OrderResult.
 */
package com.galvidex.billing.google.api

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.galvidex.billing.google.client.BillingClientConnectionManager
import com.galvidex.billing.google.client.isOk
import com.galvidex.billing.logger.TaggedUnifiedLogger
import com.galvidex.billing.store.BillingApi
import entities.OrderResult
import entities.ProductDetails
import entities.PurchaseResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import params.BuyParams
import params.ProductId
import params.ProductType
import params.ReplaceParams

/**
 * The [BillingApi] over the Google Play billing client. Each call connects first; a failed connection
 * is the call's failure. Purchase updates come from the client's listener ([PurchasesUpdatedListenerImpl]).
 */
@Singleton
internal class GoogleBillingApi @Inject constructor(
    private val connectionManager: BillingClientConnectionManager,
    private val taggedUnifiedLogger: TaggedUnifiedLogger
) : BillingApi {

    /**
     * With no replay, emissions made while nothing collects are lost. The one extra slot plus
     * DROP_OLDEST lets tryEmit always succeed: when a slow collector has the slot filled, the
     * older update is discarded.
     */
    private val updates = MutableSharedFlow<OrderResult>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val purchasesUpdateMessages: Flow<OrderResult> = updates

    /**
     * A null purchase list counts as empty, so an OK result with no purchases becomes a Success
     * with no items.
     */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        updates.tryEmit(toOrderResult(billingResult, purchases.orEmpty()))
    }

    /**
     * This returns nothing. Every failure, including a lost connection, is reported by emitting on
     * purchasesUpdateMessages, so callers must collect that flow to learn the outcome.
     */
    override suspend fun launchBillingFlow(activity: Activity, buyParams: BuyParams, replaceParams: ReplaceParams?) {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when launching a purchase: ${connectionResult.debugMessage}")
            updates.tryEmit(toOrderResult(connectionResult, emptyList()))
            return
        }
        // Subscriptions are queried before in-app products, so when the sku exists as both, the
        // subscription's details are used.
        val skuDetails = querySkuDetails(listOf(buyParams.productId)).firstOrNull()
        if (skuDetails == null) {
            updates.tryEmit(
                OrderResult.Failure(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No details of ${buyParams.productId.sku}")
            )
            return
        }
        // When replaceParams is given, its old purchase token makes this a change of an existing
        // subscription rather than a new purchase.
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
        if (replaceParams != null) {
            flowParams.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(replaceParams.oldPurchaseToken)
                    .build()
            )
        }
        taggedUnifiedLogger.logInfo("Launching purchase.")
        val launchResult = connectionManager.billingClient.launchBillingFlow(activity, flowParams.build())
        // An OK launch emits nothing here. The purchase's outcome arrives later through
        // onPurchasesUpdated.
        if (!launchResult.isOk()) {
            updates.tryEmit(toOrderResult(launchResult, emptyList()))
        }
    }

    override suspend fun acknowledgePurchase(purchase: entities.Purchase): PurchaseResult {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when acknowledging a purchase: ${connectionResult.debugMessage}")
            return PurchaseResult(connectionResult.responseCode, connectionResult.debugMessage)
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // This suspends until the client's acknowledge callback resumes it with that call's
        // BillingResult.
        val result = suspendCoroutine { continuation ->
            connectionManager.billingClient.acknowledgePurchase(params) { continuation.resume(it) }
        }
        return PurchaseResult(result.responseCode, result.debugMessage)
    }

    /**
     * A connection failure is returned as a Failure carrying the connection's code and message,
     * just like a failed query.
     */
    override suspend fun queryPurchases(productType: ProductType): OrderResult {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when querying purchases: ${connectionResult.debugMessage}")
            return toOrderResult(connectionResult, emptyList())
        }
        taggedUnifiedLogger.logInfo("Querying purchases by type: $productType")
        return suspendCoroutine { continuation ->
            connectionManager.billingClient.queryPurchasesAsync(skuType(productType)) { result, purchases ->
                continuation.resume(toOrderResult(result, purchases))
            }
        }
    }

    /**
     * A connection failure yields an empty list, which looks the same as finding no products.
     */
    override suspend fun queryProductDetails(productIds: List<ProductId>): List<ProductDetails> {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when querying products: ${connectionResult.debugMessage}")
            return emptyList()
        }
        taggedUnifiedLogger.logInfo("Querying product details.")
        return querySkuDetails(productIds).map { ProductDetails(sku = it.sku, title = it.title, price = it.price) }
    }

    /**
     * The details of the given skus among subscriptions and in-app products alike.
     */
    private suspend fun querySkuDetails(productIds: List<ProductId>): List<SkuDetails> =
        listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP).flatMap { skuType ->
            val params = SkuDetailsParams.newBuilder().setSkusList(productIds.map { it.sku }).setType(skuType).build()
            // The result code of each query is ignored, so a failed query adds no details for its
            // type. This makes two round trips, one per sku type.
            suspendCoroutine<List<SkuDetails>> { continuation ->
                connectionManager.billingClient.querySkuDetailsAsync(params) { _, details ->
                    continuation.resume(details.orEmpty())
                }
            }
        }

    /**
     * This maps the app's product type to the billing client's sku type string.
     */
    private fun skuType(productType: ProductType): String = when (productType) {
        ProductType.SUBSCRIPTION -> BillingClient.SkuType.SUBS
        ProductType.IN_APP_PURCHASE -> BillingClient.SkuType.INAPP
    }

    /**
     * Each sku of a purchase becomes its own entities.Purchase with the same token and renewal
     * flag. For example, one purchase with skus a and b and token t gives two items: (a, t) and
     * (b, t).
     */
    private fun toOrderResult(billingResult: BillingResult, purchases: List<Purchase>): OrderResult =
        if (billingResult.isOk()) {
            OrderResult.Success(purchases.flatMap { purchase ->
                purchase.skus.map { entities.Purchase(it, purchase.purchaseToken, purchase.isAutoRenewing) }
            })
        } else {
            // A non-OK result keeps the client's response code and debug message and drops any
            // purchases.
            OrderResult.Failure(billingResult.responseCode, billingResult.debugMessage)
        }
}
