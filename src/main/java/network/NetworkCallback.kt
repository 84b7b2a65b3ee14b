package network

/**
 * Told how a request made through PRRRequestProvider ended.
 */
interface NetworkCallback {
    fun onSuccess(successResponse: SuccessResponse?)

    fun onError(errorResponse: ErrorResponse?)
}

/**
 * A request's parsed answer (every response.BaseResult is one).
 */
interface SuccessResponse

/**
 * A failed request: the request layer's error code and what kind of error it was.
 */
class ErrorResponse(val errorCode: Int, val errorType: String?)
