package app.billing.catalog

import entities.ProductDetails

interface SkuDetailsLookup {
    /**
     * Null for an unknown sku.
     */
    fun get(sku: String): ProductDetails?
}
