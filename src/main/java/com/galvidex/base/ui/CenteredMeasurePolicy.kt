package com.galvidex.base.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

/**
 * Lays the content out in a box that is at least as wide as it is tall (widened by a quarter of the
 * content's height) and centers the content horizontally inside it.
 */
internal object CenteredMeasurePolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Integer division. A 40x20 child gives max(45, 20) = 45 wide, placed at x = 2; a 10x40
        // child gives 40 wide, placed at x = 15.
        val oneFourth = placeable.height / 4
        val totalWidth = max(placeable.width + oneFourth, placeable.height)
        return scope.layout(totalWidth, placeable.height) {
            placeable.place((totalWidth - placeable.width) / 2, 0)
        }
    }
}
