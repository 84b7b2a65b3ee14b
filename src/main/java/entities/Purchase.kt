package entities

/**
 * A purchase of one sku, as the store keeps it in its catalog.
 */
data class Purchase(
    val sku: String,
    val purchaseToken: String,
    val isAutoRenewing: Boolean
)
