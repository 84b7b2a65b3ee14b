package com.galvidex.billing.google.api

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import javax.inject.Inject
import toothpick.Lazy
import u4.h_2

/**
 * Purchases update listener that hands purchase updates to [GoogleBillingApi]
 */
internal class PurchasesUpdatedListenerImpl @Inject constructor(
    private val googleBillingApi: Lazy<GoogleBillingApi>
) : h_2 {
    override fun a(billingResult: BillingResult, purchases: List<Purchase>?) {
        // GoogleBillingApi is only resolved on the first update, not when this listener is built.
        // purchases may be null.
        googleBillingApi.get().onPurchasesUpdated(billingResult, purchases)
    }
}
