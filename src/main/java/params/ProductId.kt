package params

/**
 * The sku of a product in the store.
 */
data class ProductId(val sku: String)
