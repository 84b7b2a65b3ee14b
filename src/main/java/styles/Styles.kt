package styles

import android.content.Context
import android.util.TypedValue

/**
 * The color that the theme of [context] gives the attribute [attrId] (0 when it gives none).
 */
fun resolveColorAttr(context: Context, attrId: Int): Int {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attrId, value, true)) return 0
    return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
}
