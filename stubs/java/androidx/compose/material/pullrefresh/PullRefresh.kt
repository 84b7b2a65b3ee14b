// Stand-in: the members of Compose Material (M2) pull-to-refresh that the app calls (PullRefreshState,
// rememberPullRefreshState, Modifier.pullRefresh, PullRefreshIndicator). M2 is not served here; these hand on to
// Compose Foundation 1.7.0 (nested scrolling, animation) and Compose Material3 1.1.2 (the progress indicator).
package androidx.compose.material.pullrefresh

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val DRAG_MULTIPLIER = 0.5f

/**
 * The state of a pull to refresh: how far the content has been pulled and whether a refresh runs.
 * Pulling past [threshold] and letting go calls onRefresh; the caller then sets refreshing.
 */
@ExperimentalMaterialApi
class PullRefreshState internal constructor(
    private val animationScope: CoroutineScope,
    private val onRefreshState: State<() -> Unit>,
    refreshingOffset: Float,
    threshold: Float,
) {
    /** How far the pull has gone towards the threshold: 1 at the threshold, above 1 beyond it. */
    val progress: Float
        get() = adjustedDistancePulled / threshold

    internal val refreshing: Boolean
        get() = isRefreshing

    internal val position: Float
        get() = indicatorPosition

    internal val threshold: Float
        get() = thresholdPx

    private val adjustedDistancePulled by derivedStateOf { distancePulled * DRAG_MULTIPLIER }

    private var isRefreshing by mutableStateOf(false)
    private var indicatorPosition by mutableFloatStateOf(0f)
    private var distancePulled by mutableFloatStateOf(0f)
    private var thresholdPx by mutableFloatStateOf(threshold)
    private var refreshingOffsetPx by mutableFloatStateOf(refreshingOffset)

    internal fun onPull(pullDelta: Float): Float {
        if (isRefreshing) return 0f

        val newOffset = (distancePulled + pullDelta).coerceAtLeast(0f)
        val dragConsumed = newOffset - distancePulled
        distancePulled = newOffset
        indicatorPosition = calculateIndicatorPosition()
        return dragConsumed
    }

    internal fun onRelease(velocity: Float): Float {
        if (isRefreshing) return 0f

        if (adjustedDistancePulled > threshold) {
            onRefreshState.value()
        }
        animateIndicatorTo(0f)
        val consumed = when {
            distancePulled == 0f -> 0f
            velocity < 0f -> 0f
            else -> velocity
        }
        distancePulled = 0f
        return consumed
    }

    internal fun setRefreshing(refreshing: Boolean) {
        if (isRefreshing != refreshing) {
            isRefreshing = refreshing
            distancePulled = 0f
            animateIndicatorTo(if (refreshing) refreshingOffsetPx else 0f)
        }
    }

    internal fun setThreshold(threshold: Float) {
        thresholdPx = threshold
    }

    internal fun setRefreshingOffset(refreshingOffset: Float) {
        if (refreshingOffsetPx != refreshingOffset) {
            refreshingOffsetPx = refreshingOffset
            if (isRefreshing) animateIndicatorTo(refreshingOffset)
        }
    }

    /**
     * Each call launches its own animation without a MutatorMutex, unlike Compose Material, where
     * a new animation cancels the running one; two launches can both write indicatorPosition.
     */
    private fun animateIndicatorTo(offset: Float) {
        animationScope.launch {
            animate(initialValue = indicatorPosition, targetValue = offset) { value, _ ->
                indicatorPosition = value
            }
        }
    }

    /** Up to the threshold the indicator follows the pull; beyond it, it moves with growing resistance. */
    private fun calculateIndicatorPosition(): Float = when {
        adjustedDistancePulled <= threshold -> adjustedDistancePulled
        else -> {
            val overshootPercent = kotlin.math.abs(progress) - 1.0f
            val linearTension = overshootPercent.coerceIn(0f, 2f)
            val tensionPercent = linearTension - linearTension.pow(2) / 4
            threshold + threshold * tensionPercent
        }
    }
}

@Composable
@ExperimentalMaterialApi
fun rememberPullRefreshState(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    refreshThreshold: Dp = 80.dp,
    refreshingOffset: Dp = 56.dp,
): PullRefreshState {
    // The refresh threshold is not required to be above zero here, unlike Compose Material, which
    // throws IllegalArgumentException; with 0 dp, progress divides by zero.
    val scope = rememberCoroutineScope()
    val onRefreshState = rememberUpdatedState(onRefresh)
    val density = LocalDensity.current
    val thresholdPx = with(density) { refreshThreshold.toPx() }
    val refreshingOffsetPx = with(density) { refreshingOffset.toPx() }

    val state = remember(scope) {
        PullRefreshState(scope, onRefreshState, refreshingOffsetPx, thresholdPx)
    }

    SideEffect {
        state.setRefreshing(refreshing)
        state.setThreshold(thresholdPx)
        state.setRefreshingOffset(refreshingOffsetPx)
    }

    return state
}

/**
 * Lets the content below be pulled down when it is scrolled to its top; vertical drags go to [state].
 */
@ExperimentalMaterialApi
fun Modifier.pullRefresh(state: PullRefreshState, enabled: Boolean = true): Modifier =
    nestedScroll(PullRefreshNestedScrollConnection(state, enabled))

@OptIn(ExperimentalMaterialApi::class)
private class PullRefreshNestedScrollConnection(
    private val state: PullRefreshState,
    private val enabled: Boolean,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = when {
        !enabled -> Offset.Zero
        source == NestedScrollSource.UserInput && available.y < 0 -> Offset(0f, state.onPull(available.y))
        else -> Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = when {
        !enabled -> Offset.Zero
        source == NestedScrollSource.UserInput && available.y > 0 -> Offset(0f, state.onPull(available.y))
        else -> Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity =
        Velocity(0f, if (enabled) state.onRelease(available.y) else 0f)
}

/**
 * The round indicator that follows the pull and spins while refreshing; hidden when neither.
 */
@Composable
@ExperimentalMaterialApi
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
    scale: Boolean = false,
) {
    // The default colours are fixed white and black, unlike Compose Material, which takes the
    // theme's surface colour and contentColorFor it.
    val showIndicator by remember(refreshing, state) {
        derivedStateOf { refreshing || state.position > 0.5f }
    }

    Surface(
        modifier = modifier
            .size(40.dp)
            .graphicsLayer {
                translationY = state.position - size.height
                if (scale && !refreshing) {
                    // The scale follows the pull linearly, unlike Compose Material, which passes
                    // the fraction through LinearOutSlowInEasing first.
                    val scaleFraction = (state.position / state.threshold).coerceIn(0f, 1f)
                    scaleX = scaleFraction
                    scaleY = scaleFraction
                }
                // The indicator is hidden by alpha until shown, unlike Compose Material, which
                // clips what lies above its top edge.
                alpha = if (showIndicator) 1f else 0f
            },
        shape = CircleShape,
        color = backgroundColor,
        shadowElevation = if (showIndicator) 6.dp else 0.dp,
    ) {
        Box(modifier = Modifier.padding(8.dp)) {
            if (refreshing) {
                CircularProgressIndicator(color = contentColor, strokeWidth = 2.5.dp)
            } else {
                // A filling progress ring stands in for the arrow that Compose Material draws
                // while pulling, and there is no crossfade to the spinner.
                CircularProgressIndicator(
                    progress = state.progress.coerceIn(0f, 1f),
                    color = contentColor,
                    strokeWidth = 2.5.dp,
                )
            }
        }
    }
}
