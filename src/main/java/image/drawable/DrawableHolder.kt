package image.drawable

import android.graphics.drawable.Drawable

/**
 * Holds the drawable currently shown.
 */
interface DrawableHolder {
    fun getDrawable(): Drawable?
}
