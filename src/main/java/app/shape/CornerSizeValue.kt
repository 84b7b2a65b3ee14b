package app.shape

import androidx.compose.ui.unit.Density

/**
 * A corner's size, turned into pixels for a shape of the given size.
 */
interface CornerSizeValue {
    fun toPixels(size: Long, density: Density): Float
}
