package entities

/**
 * The store's answer to the acknowledgement of a purchase.
 */
data class PurchaseResult(val responseCode: Int, val debugMessage: String)
