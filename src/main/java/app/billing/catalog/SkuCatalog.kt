package app.billing.catalog

import billing.Purchase2

interface SkuCatalog {
    val allProducts: List<Purchase2>
    val availableProducts: List<Purchase2>

    /**
     * As an operator, this allows "sku in catalog"; get below returns a non-null Purchase2.
     */
    operator fun contains(sku: String): Boolean

    operator fun get(sku: String): Purchase2
}
