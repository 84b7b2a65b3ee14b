package com.galvidex.textfree.call.logging

import javax.inject.Inject
import network.ErrorResponse

/**
 * Tells which failed requests the server caused.
 */
class DataWarehouseLogUtil @Inject constructor() {
    /** An HTTP status of 500 or more. */
    fun isServerError(errorResponse: ErrorResponse?): Boolean = (errorResponse?.errorCode ?: 0) >= 500
}
