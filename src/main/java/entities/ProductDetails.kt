package entities

/**
 * What the store offers under a sku: its title and its price as the store formats it.
 */
data class ProductDetails(
    val sku: String,
    val title: String,
    val price: String
)
