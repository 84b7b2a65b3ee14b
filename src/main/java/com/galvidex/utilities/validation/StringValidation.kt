package com.galvidex.utilities.validation

/**
 * Every character but the last [visible] ones becomes '*', so a number can be logged.
 */
fun String.masked(visible: Int): String =
    if (length <= visible) this else "*".repeat(length - visible) + takeLast(visible)

fun String.prependPrefix(prefix: String, shouldPrepend: Boolean = true): String =
    if (shouldPrepend) prefix + this else this

inline fun String.prependPrefix(prefix: String, condition: () -> Boolean): String =
    prependPrefix(prefix, condition())

fun String.startsWithAny(prefixes: Array<String>): Boolean = prefixes.any { startsWith(it) }

/**
 * Drops the white space a number is written with: "(415) 555 0100" gives "(415)5550100".
 */
fun String.toStrippedNumber(): String = filterNot { it.isWhitespace() }
