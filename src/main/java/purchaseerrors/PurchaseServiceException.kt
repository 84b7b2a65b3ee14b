package purchaseerrors

/**
 * The store could not be asked: its response code and message.
 */
class PurchaseServiceException(val responseCode: Int, message: String) : Exception(message)
