/*
 * Checks two things about the billing store under Robolectric. First, the app's startup path
 * builds one PingerStore and binds it in the app's Toothpick scope. Second, refreshInventory keeps
 * the last good inventory when a query fails. The first test clears static singletons left by
 * earlier tests before it runs the startup provider, so the order is fixed: reset, then provider
 * setup, then initializeComponent. The second test drives the store through a hand-written
 * BillingApi whose in-app purchase result is a captured var that the test swaps between calls.
 */
package com.galvidex.billing

import android.app.Activity
import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.galvidex.billing.store.BillingApi
import com.galvidex.billing.store.PingerStore
import com.galvidex.billing.store.QueryInventoryFailedException
import entities.OrderResult
import entities.ProductDetails
import entities.Purchase
import entities.PurchaseResult
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import params.BuyParams
import params.ProductId
import params.ProductType
import params.ReplaceParams
import toothpick.Toothpick

/**
 * The billing store as the app's start brings it up (the androidx.startup provider runs
 * PingerStoreInitializer), and the store's inventory refresh.
 */
@RunWith(RobolectricTestRunner::class)
class PingerStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun appStartBringsUpTheStoreWhichHoldsNoPurchases() {
        // androidx.startup keeps what it started in a static instance, which outlives an earlier test's application.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        // So does WorkManager, whose initializer the provider runs again.
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        // Registering InitializationProvider under the package name plus .androidx-startup makes
        // it discover and run the app's initializers, as a real app start does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")

        // initializeComponent returns the instance already built during discovery rather than a
        // second one, so assertSame checks that the started store is the one bound in the app
        // scope.
        val store = AppInitializer.getInstance(app).initializeComponent(PingerStoreInitializer::class.java)
        assertSame(store, Toothpick.openScope(app).getInstance(PingerStore::class.java))
        // No Play Store on this device: billing is unavailable, so no inventory and no purchase.
        val failure = assertThrows(QueryInventoryFailedException::class.java) {
            // refreshInventory reports a billing failure by throwing
            // QueryInventoryFailedException, whose orderFailure carries the response code checked
            // next.
            runBlocking { store.refreshInventory(listOf(ProductId("minutes_100"))) }
        }
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, failure.orderFailure.responseCode)
        // A failed first refresh leaves inventory null, because there is no earlier inventory to
        // keep.
        assertNull(store.inventory)
    }

    @Test
    fun aFailedRefreshKeepsThePreviousInventory() = runBlocking {
        // The fake below captures this var, so reassigning it later changes what the next
        // queryPurchases call returns without building a new store.
        var inAppPurchases: OrderResult = OrderResult.Success(listOf(Purchase("minutes_100", "token", false)))
        val store = PingerStore(object : BillingApi {
            override val purchasesUpdateMessages = emptyFlow<OrderResult>()
            override suspend fun launchBillingFlow(activity: Activity, buyParams: BuyParams, replaceParams: ReplaceParams?) = Unit
            override suspend fun acknowledgePurchase(purchase: Purchase) = PurchaseResult(BillingResponseCode.OK, "")
            override suspend fun queryProductDetails(productIds: List<ProductId>) = emptyList<ProductDetails>()
            // Subscriptions always succeed with no purchases, so only the in-app result decides
            // whether a refresh fails.
            override suspend fun queryPurchases(productType: ProductType) =
                if (productType == ProductType.SUBSCRIPTION) OrderResult.Success(emptyList()) else inAppPurchases
        })
        val inventory = store.refreshInventory(emptyList())
        // queryProductDetails returns nothing here, so the purchase alone is what puts minutes_100
        // into skuCatalog.
        assertTrue("minutes_100" in inventory.skuCatalog)

        inAppPurchases = OrderResult.Failure(BillingResponseCode.ERROR, "error")
        val failure = assertThrows(QueryInventoryFailedException::class.java) {
            runBlocking { store.refreshInventory(emptyList()) }
        }
        // The thrown exception wraps the exact Failure object the fake returned.
        assertSame(inAppPurchases, failure.orderFailure)
        // The store still holds the same inventory object from the successful refresh, so a failed
        // refresh neither clears nor replaces it.
        assertSame(inventory, store.inventory)
    }
}
