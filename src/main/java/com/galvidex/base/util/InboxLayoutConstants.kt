package com.galvidex.base.util

import android.content.Context

/**
 * A text to show, by its string resource: [textRes], formatted with [formatArg] or with the
 * string [formatArgResId] when one is given.
 */
data class InboxLayoutConstants(
    val textRes: Int,
    val formatArg: String? = null,
    val formatArgResId: Int? = null,
) {
    /** A text formatted with [formatArgs], joined by commas. */
    constructor(textRes: Int, formatArgs: List<String>) : this(textRes, formatArgs.joinToString(", "))

    fun getText(context: Context): String = when {
        formatArgResId != null -> context.getString(textRes, context.getString(formatArgResId))
        formatArg != null -> context.getString(textRes, formatArg)
        else -> context.getString(textRes)
    }
}
