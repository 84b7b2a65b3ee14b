// Stand-in: the members of Compose Material (M2) that the app calls. M2 is not served here; these hand on to
// Compose Material3 1.1.2 and Compose Foundation 1.7.0.
package androidx.compose.material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.lerp

@ExperimentalMaterialApi
enum class DismissDirection {
    StartToEnd,
    EndToStart
}

@ExperimentalMaterialApi
enum class DismissValue {
    Default,
    DismissedToEnd,
    DismissedToStart
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
private fun DismissValue.toMaterial3() = androidx.compose.material3.DismissValue.valueOf(name)

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
private fun androidx.compose.material3.DismissValue.toMaterial() = DismissValue.valueOf(name)

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
private fun androidx.compose.material3.DismissDirection.toMaterial() = DismissDirection.valueOf(name)

/**
 * How far a swipe must go before it settles in the next state.
 */
@ExperimentalMaterialApi
interface ThresholdConfig {
    fun Density.computeThreshold(fromValue: Float, toValue: Float): Float
}

/**
 * A threshold at [fraction] of the way between the two states.
 */
@ExperimentalMaterialApi
data class FractionalThreshold(private val fraction: Float) : ThresholdConfig {
    override fun Density.computeThreshold(fromValue: Float, toValue: Float): Float =
        lerp(fromValue, toValue, fraction)
}

/**
 * State of a [SwipeToDismiss]. [confirmStateChange] may veto a change of state.
 */
@ExperimentalMaterialApi
@OptIn(ExperimentalMaterial3Api::class)
class DismissState(
    internal val initialValue: DismissValue,
    internal val confirmStateChange: (DismissValue) -> Boolean = { true }
) {
    internal var material3State: androidx.compose.material3.DismissState? = null

    /**
     * The direction the row is being swiped in, or null while it rests.
     */
    val dismissDirection: DismissDirection?
        get() = material3State?.dismissDirection?.toMaterial()
}

/**
 * A row that can be swiped away; [background] shows behind it while it moves. A swipe dismisses once
 * it passes the threshold [dismissThresholds] gives for its direction.
 */
@Composable
@ExperimentalMaterialApi
@OptIn(ExperimentalMaterial3Api::class)
fun SwipeToDismiss(
    state: DismissState,
    modifier: Modifier = Modifier,
    dismissThresholds: (DismissDirection) -> ThresholdConfig,
    background: @Composable RowScope.() -> Unit,
    dismissContent: @Composable RowScope.() -> Unit
) {
    val material3State = remember(state) {
        androidx.compose.material3.DismissState(state.initialValue.toMaterial3(), { state.confirmStateChange(it.toMaterial()) }) { totalDistance ->
            val direction = state.dismissDirection ?: DismissDirection.StartToEnd
            with(dismissThresholds(direction)) { computeThreshold(0f, totalDistance) }
        }.also { state.material3State = it }
    }
    androidx.compose.material3.SwipeToDismiss(
        state = material3State,
        background = background,
        dismissContent = dismissContent,
        modifier = modifier
    )
}
