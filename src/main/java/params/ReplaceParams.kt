package params

/**
 * The subscription a purchase replaces, by its purchase token.
 */
data class ReplaceParams(val oldPurchaseToken: String)
