/*
 * Wraps a row in a Material SwipeToDismiss that passes the row's item to a callback after a short
 * delay, then shows the row unswiped again. SwipeToDismissRow builds the DismissState. Its
 * confirmation lambda launches the delayed callback. Background draws the item's SwipeOption icon
 * and label behind the row, on the side the drag uncovers, through AlignedSwipeOption. The state
 * is keyed on the item's key and on a flag that flips after each callback. Either a new item or a
 * finished swipe therefore gets a fresh, undismissed state.
 */
package com.galvidex.base.ui.composables.lists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.ui.theme.appFontFamily
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Background(dismissState: DismissState, swipeOption: SwipeOption) {
    // Nothing to draw until a swipe direction is known
    val direction = dismissState.dismissDirection ?: return
    // StartToEnd moves the content toward the end, which uncovers the start edge, so the option is
    // placed there.
    val alignment = when (direction) {
        DismissDirection.StartToEnd -> Alignment.CenterStart
        DismissDirection.EndToStart -> Alignment.CenterEnd
    }
    AlignedSwipeOption(alignment, swipeOption)
}

@Composable
private fun AlignedSwipeOption(alignment: Alignment, swipeOption: SwipeOption) {
    // Fills the whole area behind the row, so the swipe background colour shows across the
    // uncovered gap.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.swipeBackground)
            .padding(horizontal = 16.dp),
        contentAlignment = alignment
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(swipeOption.icon),
                contentDescription = null,
                tint = AppTheme.colors.onSwipeBackground
            )
            Text(
                text = stringResource(swipeOption.label),
                style = TextStyle(
                    color = AppTheme.colors.onSwipeBackground,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily
                )
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <T> SwipeToDismissRow(
    modifier: Modifier = Modifier,
    dataItem: DataItem<T>,
    onSwiped: (DataItem<T>) -> Unit,
    animationDispatcher: CoroutineDispatcher = Dispatchers.Main,
    actualRow: @Composable () -> Unit
) {
    // Lets the delayed callback read the item from the latest recomposition instead of the one
    // captured when the lambda was made.
    val currentItem by rememberUpdatedState(dataItem)
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the item's key, so a different item starts with its own flag.
    val onSwipeToggled = remember(currentItem.key) { mutableStateOf(false) }
    // Any non-Default value is accepted, which lets the row animate to dismissed. The Boolean
    // returned tells SwipeToDismiss whether to accept the change.
    val confirmStateChange = { dismissValue: DismissValue ->
        val swiped = dismissValue != DismissValue.Default
        if (swiped) {
            // Runs on animationDispatcher, Main by default. onSwiped receives currentItem 300 ms
            // after the swipe is confirmed.
            coroutineScope.launch(animationDispatcher) {
                delay(300L)
                onSwiped(currentItem)
                // Flipping the flag makes the dismiss state below be created anew
                onSwipeToggled.value = !onSwipeToggled.value
            }
        }
        swiped
    }
    // A new key or a flipped flag yields a new state at Default. Without the flip, a dismissed row
    // would stay swiped away.
    val dismissState = remember(currentItem.key, onSwipeToggled.value) {
        DismissState(DismissValue.Default, confirmStateChange)
    }
    // fillMaxWidth is applied after the caller's modifier, so the row spans the width it is given.
    SwipeToDismiss(
        state = dismissState,
        modifier = modifier.fillMaxWidth(),
        dismissThresholds = DismissThresholdFactory,
        background = {
            Background(dismissState, currentItem.swipeOption)
        },
        dismissContent = {
            actualRow()
        }
    )
}
