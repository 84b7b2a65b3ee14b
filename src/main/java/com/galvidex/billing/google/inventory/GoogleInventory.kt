/*
 * Exposes a purchases cache and a product-details cache through BillingStore as its catalog and
 * details lookup.
 */
package com.galvidex.billing.google.inventory

import app.billing.catalog.BillingStore
import app.billing.catalog.SkuCatalog
import app.billing.catalog.SkuDetailsLookup

import javax.inject.Inject

/**
 * Keeps the passed instances, so later cache additions show through.
 */
internal class GoogleInventory @Inject constructor(
    purchasesCache: PurchasesCache,
    productsCache: ProductsCache
) : BillingStore {

    private val purchasesView = purchasesCache
    private val productsView = productsCache
    override val skuCatalog: SkuCatalog
        get() = purchasesView
    override val skuDetailsLookup: SkuDetailsLookup
        get() = productsView

}
