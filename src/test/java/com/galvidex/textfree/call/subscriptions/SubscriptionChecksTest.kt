/*
 * Checks two use cases against a PingerStore built around a fake BillingApi. One asks whether the
 * monthly v2 subscription counts as cancelled; the other asks whether it counts as cancelled or
 * absent. store hands the given purchases to the fake's subscription query and, unless the list is
 * null, refreshes the inventory so the store holds them. checks runs both use cases against one
 * store and pairs their answers. The single test walks four inventories through that path.
 */
package com.galvidex.textfree.call.subscriptions

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.galvidex.billing.store.BillingApi
import com.galvidex.billing.store.PingerStore
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.subscriptions.domain.usecases.IsSubscriptionCanceled
import com.galvidex.textfree.call.subscriptions.domain.usecases.IsSubscriptionCanceledOrNotExisting
import entities.OrderResult
import entities.ProductDetails
import entities.Purchase
import entities.PurchaseResult
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import params.BuyParams
import params.ProductId
import params.ProductType
import params.ReplaceParams

/**
 * Which subscriptions count as cancelled: those the store holds that no longer renew.
 */
class SubscriptionChecksTest {

    /**
     * The one product both use cases are asked about; the test purchases carry its sku.
     */
    private val monthly = SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2

    /** The store's inventory holding [subscriptions] (none refreshed when null). */
    private fun store(subscriptions: List<Purchase>?) = PingerStore(object : BillingApi {
        // The members that are not needed for a refresh answer with nothing, so only
        // queryPurchases feeds the store.
        override val purchasesUpdateMessages = emptyFlow<OrderResult>()
        override suspend fun launchBillingFlow(activity: Activity, buyParams: BuyParams, replaceParams: ReplaceParams?) = Unit
        override suspend fun acknowledgePurchase(purchase: Purchase) = PurchaseResult(BillingResponseCode.OK, "")
        override suspend fun queryProductDetails(productIds: List<ProductId>) = emptyList<ProductDetails>()
        // Only subscription queries get the list. A null list reaches the fake as empty, but with
        // null the refresh below is skipped, so the store is never filled at all.
        override suspend fun queryPurchases(productType: ProductType) =
            OrderResult.Success(if (productType == ProductType.SUBSCRIPTION) subscriptions.orEmpty() else emptyList())
    }).also { store -> if (subscriptions != null) runBlocking { store.refreshInventory(emptyList()) } }

    /**
     * The first value comes from isCanceled and the second from isCanceledOrNotExisting, in the
     * same order as the expected pairs.
     */
    private fun checks(store: PingerStore) =
        IsSubscriptionCanceled(store).isCanceled(monthly) to IsSubscriptionCanceledOrNotExisting(store).isCanceledOrNotExisting(monthly)

    @Test
    fun aSubscriptionThatNoLongerRenewsIsCancelledOneThatRenewsIsNotAndNoneIsOnlyNotExisting() {
        // A held purchase with auto-renew off is cancelled, so it also counts for the wider check.
        assertEquals(true to true, checks(store(listOf(Purchase(monthly.sku, "token", isAutoRenewing = false)))))
        assertEquals(false to false, checks(store(listOf(Purchase(monthly.sku, "token", isAutoRenewing = true)))))
        // Holding nothing is not cancelled but still counts as not existing, whether the inventory
        // is empty or was never refreshed.
        assertEquals(false to true, checks(store(emptyList())))
        assertEquals(false to true, checks(store(null)))
    }
}
