package store

/**
 * What the store offers under a sku, as the screens that sell show it: its title and its price.
 */
data class ProductDetails(
    val sku: String,
    val title: String,
    val pricing: Pricing
) {
    data class Pricing(val formattedPrice: String)
}
