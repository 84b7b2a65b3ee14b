package com.galvidex.textfree.call.util.extensions.android

import android.os.Bundle

/** The fragment argument [key], or [defaultValue] when there are no arguments or no such key. */
fun Bundle?.getLongArgument(key: String, defaultValue: Long): Long = this?.getLong(key, defaultValue) ?: defaultValue

fun Bundle?.getBooleanArgument(key: String, defaultValue: Boolean): Boolean =
    this?.getBoolean(key, defaultValue) ?: defaultValue

/** Removes the argument [key], so later reads give [defaultValue]. */
fun <T> Bundle?.removeArgument(key: String, @Suppress("UNUSED_PARAMETER") defaultValue: T) {
    this?.remove(key)
}
