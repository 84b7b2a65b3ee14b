/*
 * Forwards every purchase update callback, including a null purchases list, unchanged to
 * GoogleBillingApi. The API is resolved through Lazy, so it is taken from the scope only when the
 * first update arrives.
 */
package com.galvidex.billing.google.api

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import javax.inject.Inject
import toothpick.Lazy

/**
 * Purchases update listener that hands purchase updates to [GoogleBillingApi]
 */
internal class PurchasesUpdatedListenerImpl @Inject constructor(
    private val googleBillingApi: Lazy<GoogleBillingApi>
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        googleBillingApi.get().onPurchasesUpdated(billingResult, purchases)
    }
}
