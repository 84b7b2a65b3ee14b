package com.galvidex.textfree.call.util

/**
 * A piece of work run on the UI, giving a result.
 */
fun interface Task<T> {
    fun run(): T
}
