package com.galvidex.common.messaging

import android.os.Message

/**
 * Reads the result messages of requests: an error carries its (negative) error code in arg1.
 */
object MessageUtils {

    /** The error code of a request that failed on input/output (no connection). */
    const val ERROR_IO = -2

    @JvmStatic
    fun isError(message: Message?): Boolean = message != null && message.arg1 < 0

    @JvmStatic
    fun isIOError(message: Message?): Boolean = message != null && message.arg1 == ERROR_IO
}
