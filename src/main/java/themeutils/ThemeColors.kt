package themeutils

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The app's colours, by their resource ids (`uiresources.ColorIds`).
 */
object ThemeColors {
    @JvmStatic
    fun getColor(context: Context, colorId: Int): Int = ContextCompat.getColor(context, colorId)
}
