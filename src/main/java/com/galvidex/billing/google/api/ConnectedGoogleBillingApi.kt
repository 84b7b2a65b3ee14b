/*
 * Wraps GoogleBillingApi so that each request first asks the connection manager to connect, and
 * reaches the billing client only when that result is OK. When the connection fails, each method
 * logs a warning and returns a fallback: an empty list for product details, an
 * ESTABLISH_CONNECTION order result for purchase queries, or a converted purchase result for
 * consumption. A failed purchase launch has no return value, so its order result is emitted into
 * purchaseEvents, and observePurchases merges that flow with the client's own purchase stream.
 */
package com.galvidex.billing.google.api

import android.app.Activity
import com.galvidex.billing.google.client.BillingClientConnectionManager
import com.galvidex.billing.google.client.isOk
import com.galvidex.billing.google.converters.Converters
import com.galvidex.billing.logger.TaggedUnifiedLogger
import com.galvidex.billing.store.BillingApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import models.OrderOperation
import models.OrderResult
import models.ProductDetails
import models.Purchase
import models.PurchaseResult
import products.BuyParams
import products.ProductId
import products.ProductIdDefaults
import products.ProductType
import products.ReplaceParams
import toothpick.Lazy

/**
 * This [BillingApi] ensures that all billing client oriented requests are connected beforehand
 */
@Singleton
internal class ConnectedGoogleBillingApi @Inject constructor(
    private val connectionManager: BillingClientConnectionManager,
    private val googleBillingApi: GoogleBillingApi,
    private val converters: Lazy<Converters>,
    private val taggedUnifiedLogger: TaggedUnifiedLogger
) : BillingApi {

    /**
     * Only the latest failure event is kept. Replay 1 lets a collector that subscribes after a
     * failed launch still receive it. DROP_OLDEST means tryEmit never fails or suspends, and an
     * unread event is replaced instead.
     */
    private val purchaseEvents = MutableSharedFlow<OrderResult>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override suspend fun launchPurchase(
        activity: Activity,
        buyParams: BuyParams,
        replaceParams: ReplaceParams
    ) {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when launching a purchase: ${connectionResult.a()}")
            // A non-suspending tryEmit is enough here because the overflow policy always accepts
            // the value.
            purchaseEvents.tryEmit(
                converters.get().orderResult().convert(
                    OrderOperation.ESTABLISH_CONNECTION,
                    connectionResult,
                    buyParams.productId,
                    null
                )
            )

            return
        }

        taggedUnifiedLogger.logInfo("Launching purchase.")
        googleBillingApi.launchBillingFlow(activity, buyParams, replaceParams)
    }

    override suspend fun queryProductDetails(productIds: List<ProductId>): List<ProductDetails> {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when querying products: ${connectionResult.a()}")

            return emptyList()
        }

        taggedUnifiedLogger.logInfo("Querying product details.")
        return googleBillingApi.queryProductDetails(productIds)
    }

    override suspend fun queryPurchases(productType: ProductType): OrderResult {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("Connection failed when querying purchases: ${connectionResult.a()}")
            // A type-wide query has no single product, so the default id fills the product slot of
            // the order result.
            return converters.get().orderResult().convert(
                OrderOperation.ESTABLISH_CONNECTION,
                connectionResult,
                ProductIdDefaults.default(),
                null
            )
        }
        taggedUnifiedLogger.logInfo("Querying purchases by type: $productType")
        return googleBillingApi.queryPurchases(productType)
    }

    override suspend fun consumePurchase(purchase: Purchase): PurchaseResult {
        return connect("Connection failed when consuming a purchase") {
            taggedUnifiedLogger.logInfo("Consuming purchase.")
            googleBillingApi.acknowledgePurchase(purchase)
        }
    }

    /**
     * Connection-failure events from launchPurchase and the client's purchase updates arrive on
     * one flow. Merge collects both sources concurrently, so their relative order is not fixed.
     */
    override fun observePurchases(): Flow<OrderResult> =
        merge(googleBillingApi.observePurchases(), purchaseEvents)

    /**
     * Shared guard for calls that return a PurchaseResult. The block runs only after a successful
     * connect; otherwise the connection result itself is converted into the returned
     * PurchaseResult.
     */
    private suspend fun connect(
        errorMessage: String,
        onConnectionEstablished: suspend () -> PurchaseResult
    ): PurchaseResult {
        val connectionResult = connectionManager.connect()
        if (!connectionResult.isOk()) {
            taggedUnifiedLogger.logWarning("$errorMessage ${connectionResult.a()}")

            return converters.get().purchaseResult().convert(connectionResult)
        }

        return onConnectionEstablished()
    }
}
