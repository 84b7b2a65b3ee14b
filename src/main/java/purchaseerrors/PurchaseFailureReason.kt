package purchaseerrors

enum class PurchaseFailureReason {
    NO_GOOGLE_ACCOUNT,
    GPS_UNAVAILABLE,
    NO_INTERNET_CONNECTION,
    /** The server did not answer, or failed: worth trying again. */
    REMOTE_API_ERROR,
    /** The server refused the purchase. */
    PURCHASE_REFUSED
}
