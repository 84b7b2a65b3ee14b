package com.galvidex.base.util

import android.content.Context

/** A text to show: the string resource [key], formatted with [arg] when one is given. */
data class DisplayText(val key: Int, val arg: String? = null) {
    fun getText(context: Context): String = if (arg != null) context.getString(key, arg) else context.getString(key)
}
