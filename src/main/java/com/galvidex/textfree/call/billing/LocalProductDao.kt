package com.galvidex.textfree.call.billing

import com.galvidex.textfree.call.billing.product.BillingProduct
import javax.inject.Inject

/**
 * The products the app sells, kept in the app: the minutes packs.
 */
class LocalProductDao @Inject constructor() : ProductDao {
    override fun getProducts(): List<BillingProduct> = BillingProduct.values().toList()

    override fun findBySku(sku: String?): BillingProduct? = BillingProduct.values().firstOrNull { it.sku == sku }
}
