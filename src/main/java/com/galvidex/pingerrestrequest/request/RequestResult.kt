package com.galvidex.pingerrestrequest.request

import network.ErrorResponse
import network.SuccessResponse

/**
 * How a request made through PRRRequestProvider's get/execute ended.
 */
sealed class RequestResult {
    class Success(val response: SuccessResponse?) : RequestResult()

    class Error(val error: ErrorResponse?) : RequestResult()
}
