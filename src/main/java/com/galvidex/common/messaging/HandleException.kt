package com.galvidex.common.messaging

/**
 * A server answer that could not be handled, wrapping why.
 */
class HandleException(cause: Throwable) : Exception(cause.message, cause)
