/*
 * Linear interpolation helpers; lerpInt rounds the scaled difference, so lerpInt(0, 3, 0.5f) gives
 * 2.
 */
package app.util2

import kotlin.math.roundToInt

fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return (start * (1 - fraction)) + (stop * fraction)
}

fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
    return start + (fraction.toDouble() * (stop - start)).roundToInt()
}
