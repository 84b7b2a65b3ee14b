package app.shape

import q0.d_2
import q0.h_2

/**
 * Corner size given as a fixed value in dp.
 */
private class CornerSize(
    private val size: h_2
) : CornerSizeValue {

    /**
     * The size argument is ignored. The result depends only on the stored value and the density
     * scope.
     */
    override fun toPixels(size: Long, density: d_2): Float =
        with(density) { this@CornerSize.size.f1() }

    /**
     * Equality and hashCode both use only the stored value, so they stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerSize) return false
        if (size != other.size) return false
        return true
    }

    override fun hashCode(): Int = size.hashCode()

    override fun toString(): String = "CornerSize(size = ${size.value}.dp)"
}
