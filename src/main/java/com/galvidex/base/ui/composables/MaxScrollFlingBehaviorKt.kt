/*
 * Remembers a ScrollSpeedFlingBehavior that uses the spline decay and caps flings at
 * flingVelocity.
 */
package com.galvidex.base.ui.composables

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun maxScrollFlingBehavior(
    flingVelocity: Float = 14000f
): FlingBehavior {
    val flingDecay = rememberSplineBasedDecay<Float>()
    // Keyed only on the decay, so a new flingVelocity alone keeps the old cap.
    return remember(flingDecay) { ScrollSpeedFlingBehavior(flingDecay, flingVelocity) }
}
