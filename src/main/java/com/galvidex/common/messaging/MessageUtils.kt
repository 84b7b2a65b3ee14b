package com.galvidex.common.messaging

import android.os.Message
import java.lang.reflect.Modifier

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

    /**
     * Fails when two int constants of the class share a value: each message id must name one
     * message.
     */
    @JvmStatic
    fun checkForDuplicateMessageIds(messageClass: Class<*>) {
        val seen = mutableMapOf<Int, String>()
        for (field in messageClass.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || !Modifier.isFinal(field.modifiers) || field.type != Int::class.javaPrimitiveType) continue
            field.isAccessible = true
            val id = field.getInt(null)
            val other = seen.put(id, field.name)
            check(other == null) { "${messageClass.simpleName}: ${field.name} and $other share the id $id" }
        }
    }
}
