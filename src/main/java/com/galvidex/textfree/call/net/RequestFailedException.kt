package com.galvidex.textfree.call.net

import java.io.IOException

/**
 * The REST server refused a request: its error code and message (or the HTTP status when it sent none).
 */
class RequestFailedException(val errorCode: Int, message: String) : IOException(message)
