package yf

import android.content.Context

/** A text to show, as a screen reads it. */
object TextResolver {
    fun resolve(context: Context, text: CharSequence): String = text.toString()
}
