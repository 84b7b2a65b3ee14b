/*
 * Helpers for lazy lists: a modifier that hides the keyboard when scrolling starts, a loading row
 * for paged lists, and an observer of whether a key is laid out on screen. Each reads snapshot
 * state (LazyListState or paging load state), so it reacts to changes without polling.
 */
package com.galvidex.base.ui.composables.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.height
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/** Hides the soft keyboard once the list starts scrolling. */
fun Modifier.listScrollHandler(listState: LazyListState): Modifier = composed {
    val keyboard = LocalSoftwareKeyboardController.current
    // The effect is keyed on listState, so a new state restarts collection. distinctUntilChanged
    // followed by filter means hide runs once per scroll start (false to true), not on every frame
    // of a scroll.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }.distinctUntilChanged().filter { it }.collect { keyboard?.hide() }
    }
    // Adds no layout or drawing; the element exists only for the effect above.
    this
}

/** A blank row at the end of the list while paging loads the first or the next page. */
fun <T : Any> LazyListScope.pagingLoadStates(items: LazyPagingItems<T>) {
    val loadState = items.loadState
    // The row shows during a full refresh or an append, for example on the first load or when
    // nearing the end fetches the next page. A prepend does not show it, and the fixed key keeps
    // it to one row.
    if (loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading) {
        item(key = "paging_load_state") {
            Box(modifier = Modifier.fillMaxWidth().height(48.dp).testTag("PAGING_LOADING"))
        }
    }
}

/** Tells whether the item [key] is on screen in [lazyListState], each time that changes. */
@Composable
fun ItemDisplayStateObserver(key: Any, lazyListState: LazyListState, onItemDisplayStateChanged: (Boolean) -> Unit) {
    val onChanged by rememberUpdatedState(onItemDisplayStateChanged)
    // derivedStateOf changes the value only when the key enters or leaves the visible items, not
    // on every scroll offset. The effect below therefore runs once at first composition and once
    // per change, calling the latest callback.
    val displayed by remember(key, lazyListState) {
        derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.any { it.key == key } }
    }
    LaunchedEffect(displayed) { onChanged(displayed) }
}

@Composable
fun ItemDisplayStateTracker(key: Any, lazyListState: LazyListState, onItemDisplayStateChanged: (Boolean) -> Unit) =
    ItemDisplayStateObserver(key, lazyListState, onItemDisplayStateChanged)
