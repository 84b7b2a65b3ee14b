/*
 * Gives a corner size as a fixed dp value, converted to pixels with the current density. Two
 * instances are equal when their dp sizes match.
 */
package app.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Corner size given as a fixed value in dp.
 */
private class CornerSize(
    private val size: Dp
) : CornerSizeValue {

    /**
     * The size argument is ignored and the stored dp is used instead; for example, 4.dp at density
     * 2 gives 8f whatever the shape size is.
     */
    override fun toPixels(size: Long, density: Density): Float =
        with(density) { this@CornerSize.size.toPx() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerSize) return false
        if (size != other.size) return false
        return true
    }

    override fun hashCode(): Int = size.hashCode()

    override fun toString(): String = "CornerSize(size = ${size.value}.dp)"
}
