/*
 * Draws a small timestamp label that fades in and out instead of being added or removed, so it
 * keeps its layout space while hidden.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppTheme

@Composable
fun Timestamp(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    timestamp: String
) {

    // A spring with stiffness 400 and default damping moves alpha toward 1 when visible and 0 when
    // hidden. Toggling isVisible mid-animation retargets from the current alpha.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = spring(
            stiffness = 400f
        ),
        label = "Timestamp Animation"
    )

    Text(
        text = timestamp,
        modifier = modifier
            .padding(horizontal = 8.dp)
            .alpha(alpha = alpha),
        color = AppTheme.colors.onSurfaceDmDisabled,
        fontSize = 13.sp
    )
}
