/*
 * Wraps the product's SKU in buy parameters and hands them, with the activity, to the store's
 * billing flow on the main thread; start and execute do the same.
 */
package com.galvidex.textfree.call.billing.v3

import android.app.Activity
import com.galvidex.billing.store.PingerStore
import com.galvidex.textfree.call.billing.product.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.BuyParams
import params.ProductId
import toothpick.Lazy
import javax.inject.Inject

/**
 * Starts the store's purchase flow of a product; its outcome comes as the store's purchase updates.
 */
class StartPurchaseUseCase @Inject constructor(private val pingerStore: Lazy<PingerStore>) {

    fun execute(activity: Activity, product: Product) {
        // The new scope is tied to no lifecycle, so the launch is not cancelled when the activity
        // ends.
        CoroutineScope(Dispatchers.Main).launch {
            pingerStore.get().launchBillingFlow(activity, BuyParams(ProductId(product.sku)), null)
        }
    }

    fun start(activity: Activity, product: Product) = execute(activity, product)
}
