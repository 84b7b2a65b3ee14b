package app.billing.catalog

import billing.ProductDetails

interface SkuDetailsLookup {
    /**
     * The result is non-null, so an unknown sku is handled by the implementation.
     */
    fun get(sku: String): ProductDetails
}
