package extensions

import android.content.Context
import android.util.TypedValue

/** The colour the theme gives the attribute [attr]. */
fun Context.getColorFromAttr(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}
