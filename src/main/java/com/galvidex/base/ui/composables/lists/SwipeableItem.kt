package com.galvidex.base.ui.composables.lists

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A row of a list that can be swiped away, as its own class: [key] tells rows apart, [itemData] is what the
 * row shows.
 */
interface SwipeableItem<T> {
    val key: Any
    val itemData: T
    val swipeOption: SwipeOption
}

/** [SwipeToDismissRow] for a [SwipeableItem]: [onSwipe] gets the item swiped away. */
@Composable
fun <T> SwipeToDismissRow(
    modifier: Modifier = Modifier,
    item: SwipeableItem<T>,
    onSwipe: (SwipeableItem<T>) -> Unit,
    actualRow: @Composable () -> Unit,
) {
    SwipeToDismissRow(
        modifier = modifier,
        dataItem = DataItem(item.key, item, item.swipeOption),
        onSwiped = { onSwipe(it.data) },
        actualRow = actualRow,
    )
}
