/*
 * Groups the SKU catalog and the SKU details lookup together.
 */
package app.billing.catalog

interface BillingStore {
    val skuCatalog: SkuCatalog
    val skuDetailsLookup: SkuDetailsLookup
}
