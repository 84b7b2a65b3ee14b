/*
 * Clamps a fling's starting velocity to plus or minus maxFlingVelocity, then runs a decay
 * animation and scrolls by each frame's change in value, stopping early when the scroll cannot
 * take the whole delta.
 */
package com.galvidex.base.ui.composables

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Responsible for limiting the scroll speed to a [maxFlingVelocity].
 */
class ScrollSpeedFlingBehavior(
    private val flingDecay: DecayAnimationSpec<Float>,
    private val maxFlingVelocity: Float
) : FlingBehavior {

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // With a cap of 14000, 20000 becomes 14000 and -20000 becomes -14000; zero takes the else
        // branch and stays 0.
        var velocity = when {
            initialVelocity > 0.0f -> min(initialVelocity, maxFlingVelocity)
            else -> max(initialVelocity, -maxFlingVelocity)
        }

        // Speeds of 1 or less skip the animation and are returned unchanged.
        if (abs(velocity) > 1f) {
            var lastValue = 0f
            AnimationState(initialValue = 0f, initialVelocity = velocity)
                .animateDecay(flingDecay) {
                    val delta = value - lastValue
                    val consumed = scrollBy(delta)
                    lastValue = value
                    velocity = this.velocity
                    // avoid rounding errors and stop if anything is unconsumed
                    if (abs(delta - consumed) > 0.5f) this.cancelAnimation()
                }
        }
        return velocity
    }

    companion object {}
}
