package purchaseerrors

/**
 * A purchase that could not be made or credited, and why; [resultCode] is Play services' code where they are
 * the cause, [retryInfo] how long to wait before it is tried again.
 */
class PurchaseException(
    val reason: PurchaseFailureReason,
    val resultCode: Int? = null,
    val retryInfo: RetryInfo = RetryInfo()
) : Exception(reason.name) {

    data class RetryInfo(val delayMillis: Long = 1000)
}
