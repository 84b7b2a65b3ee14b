package com.galvidex.textfree.call.billing.utils

import com.galvidex.textfree.call.billing.product.BillingProduct

import toothpick.InjectConstructor

/**
 * Helper class for billing products.
 */
@InjectConstructor
class ProductUtils {
    /**
     * Check if product [sku] is Minutes Product.
     *
     * @param sku The product SKU.
     * @return True in case of [sku] is Minutes Product. False otherwise.
     */
    fun isMinutesSku(sku: String): Boolean {
        // Exact, case-sensitive match against only the three minutes products; every other SKU
        // returns false.
        return BillingProduct.MINUTES_100.sku == sku ||
                BillingProduct.MINUTES_400.sku == sku ||
                BillingProduct.MINUTES_1000.sku == sku
    }

}
