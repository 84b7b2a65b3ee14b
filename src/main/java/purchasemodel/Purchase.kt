package purchasemodel

/**
 * A store purchase of a product, as the server is told of it.
 */
data class Purchase(val token: String, val productId: String)
