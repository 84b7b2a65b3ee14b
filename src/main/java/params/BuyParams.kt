package params

/**
 * The product a purchase flow buys.
 */
data class BuyParams(val productId: ProductId)
