package entities

/**
 * The outcome of a purchase query or a purchase update: the purchases, or the store's response code
 * and message.
 */
sealed class OrderResult {
    data class Success(val purchases: List<Purchase>) : OrderResult()

    data class Failure(val responseCode: Int, val debugMessage: String) : OrderResult()
}
