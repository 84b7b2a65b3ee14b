package app.billing.catalog

import entities.Purchase

interface SkuCatalog {
    val allProducts: List<Purchase>
    val availableProducts: List<Purchase>

    /**
     * As an operator, this allows "sku in catalog"; get below returns null for a sku not in the catalog.
     */
    operator fun contains(sku: String): Boolean

    operator fun get(sku: String): Purchase?
}
