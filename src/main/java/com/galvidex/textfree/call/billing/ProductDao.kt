package com.galvidex.textfree.call.billing

import com.galvidex.textfree.call.billing.product.BillingProduct

/**
 * The products (minutes packs) the app sells.
 */
interface ProductDao {
    fun getProducts(): List<BillingProduct>

    /** The product sold under [sku], or null. */
    fun findBySku(sku: String?): BillingProduct?

    /** The product of a purchase's product id, or null. */
    fun findProduct(productId: String?): BillingProduct? = findBySku(productId)
}
