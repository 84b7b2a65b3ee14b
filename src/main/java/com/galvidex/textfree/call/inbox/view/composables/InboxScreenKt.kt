/*
 * Renders the paged inbox as a pull-to-refresh list under an info bar, backed by InboxViewModel.
 * InboxScreen turns the view model's paging flow into LazyPagingItems and forwards its state and
 * intents to InboxScreenCompose. InboxScreenCompose draws each item as a fixed-height row and lets
 * the user swipe it to delete, except broadcast items. ActualRow then picks the row composable
 * from the UI model produced by the caller's converter. User gestures (refresh, long press, swipe)
 * go back to the view model only as InboxIntent values. Taps and row display changes go to the
 * caller's callbacks.
 */
package com.galvidex.textfree.call.inbox.view.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.galvidex.base.ui.composables.input.keyboardDismiss
import com.galvidex.base.ui.composables.lists.SwipeOption
import com.galvidex.base.ui.composables.lists.SwipeToDismissRow
import com.galvidex.base.ui.composables.lists.SwipeableItem
import com.galvidex.base.ui.composables.lists.listScrollHandler
import com.galvidex.base.ui.composables.lists.pagingLoadStates
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import com.galvidex.textfree.call.inbox.viewmodel.InboxStateListener
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import drawables.R
import inbox.InboxItem
import inboxuimodel.ConversationItemUIModel
import inboxuimodel.EmptyItemUIModel
import inboxuimodel.HeaderItemUIModel
import inboxuimodel.InboxItemState
import inboxuimodel.LoadingItemUIModel
import inboxuimodel.SwipeableItemUIModel
import kotlinx.coroutines.flow.StateFlow
import strings.R as StringsR

/**
 * Collects the paging data and adapts the view model so the stateless InboxScreenCompose can be
 * driven from a preview or test with any InboxStateListener.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InboxScreen(
    inboxViewModel: InboxViewModel,
    inboxItemUIModelConverter: (InboxItem) -> InboxItemState,
    onItemClicked: (InboxItem) -> Unit,
    onItemDisplayStateChanged: (InboxItem, Boolean) -> Unit,
    onScrollStopped: () -> Unit,
) {
    val inboxItems: LazyPagingItems<InboxItem> = inboxViewModel.pagedInboxItems.collectAsLazyPagingItems()
    InboxScreenCompose(
        inboxItems = inboxItems,
        stateListener = object : InboxStateListener {
            // A getter rather than a stored value, so each read returns the view model's current
            // StateFlow.
            override val state: StateFlow<InboxState>
                get() = inboxViewModel.state
        },
        onIntent = { inboxViewModel.onIntent(it) },
        inboxItemUIModelConverter = inboxItemUIModelConverter,
        onItemClicked = onItemClicked,
        onItemDisplayStateChanged = onItemDisplayStateChanged,
        onScrollStopped = onScrollStopped,
    )
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun InboxScreenCompose(
    inboxItems: LazyPagingItems<InboxItem>,
    stateListener: InboxStateListener,
    onIntent: (InboxIntent) -> Unit,
    inboxItemUIModelConverter: (InboxItem) -> InboxItemState,
    onItemClicked: (InboxItem) -> Unit,
    onItemDisplayStateChanged: (InboxItem, Boolean) -> Unit,
    onScrollStopped: () -> Unit,
) {
    // Only the refresh flag is needed here; it drives both the pull-refresh state and the
    // indicator below.
    val isRefreshing = stateListener.state.collectAsState().value.isRefreshing
    // A pull sends RefreshIntent, and the spinner stays up until the view model's state reports
    // isRefreshing as false.
    val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = { onIntent(InboxIntent.RefreshIntent) })

    // One delete option is built per composition and shared by every swipeable row.
    val swipeOption = SwipeOption(
        StringsR.string.option_item_delete,
        R.drawable.ic_delete,
    )

    val listState = rememberLazyListState()
    // Holds the canScrollForward value seen in the previous composition, so a change can be
    // detected by comparing the two values.
    val isScrolling = remember { mutableStateOf(false) }
    // derivedStateOf causes recomposition only when canScrollForward actually flips, not on every
    // scroll offset change.
    val canContinueScrolling = remember { derivedStateOf { listState.canScrollForward } }

    // Notify once when the list goes from scrolling to stopped
    if (!canContinueScrolling.value && isScrolling.value) {
        // Runs during composition when the list could scroll forward last time and now cannot, for
        // example when it reaches its last item or its content shrinks.
        onScrollStopped()
    }
    // Without storing the current value, the condition above would stay true and fire the callback
    // on every later recomposition.
    isScrolling.value = canContinueScrolling.value

    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The info bar receives the whole InboxState and can send its own intents.
        InfoBarContainer(
            modifier = Modifier
                .fillMaxWidth(),
            inboxState = stateListener.state.collectAsState().value,
            onIntent = onIntent,
        )

        // weight(1f) gives the list all height the info bar leaves free, and pullRefresh makes the
        // whole area react to pulls.
        Box(
            modifier = Modifier
                .pullRefresh(pullRefreshState)
                .testTag("INBOX_LIST")
                .weight(1f),
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .keyboardDismiss()
                    .listScrollHandler(listState),
                state = listState,
            ) {
                // Keys combine type and id, so items of different types that share an itemId don't
                // collide. Every row reports the same content type.
                items(
                    count = inboxItems.itemCount,
                    key = inboxItems.itemKey { inboxItem -> inboxItem.uniqueItemId() },
                    contentType = { Int::class.java.simpleName },
                ) { index ->
                    val inboxItem = inboxItems[index]
                    // Placeholders that are still loading are null and draw nothing at their
                    // index.
                    inboxItem?.let { item ->
                        val inboxItemId = item.uniqueItemId()

                        // Broadcast items are shown without swipe-to-delete
                        if (item.type == InboxItem.InboxItemType.BROADCAST) {
                            // Same height and click handling as the swipeable row, but with no
                            // dismiss gesture.
                            Row(
                                modifier = Modifier
                                    .animateItemPlacement()
                                    .combinedClickable(
                                        onLongClick = { onIntent(InboxIntent.BulkEditIntent) },
                                        onClick = { onItemClicked(item) },
                                    )
                                    .height(86.dp)
                                    .fillMaxWidth(),
                            ) {
                                ActualRow(
                                    itemKey = inboxItemId,
                                    inboxItemUIModel = inboxItemUIModelConverter(item),
                                    lazyListState = listState,
                                    onItemDisplayStateChanged = { onItemDisplayStateChanged(item, it) },
                                )
                            }
                        } else {
                            // A swipe sends ItemDeleteIntent carrying the swiped InboxItem. The
                            // removal itself is left to the view model and the next paging data.
                            SwipeToDismissRow(
                                modifier = Modifier
                                    .animateItemPlacement()
                                    .combinedClickable(
                                        onLongClick = { onIntent(InboxIntent.BulkEditIntent) },
                                        onClick = { onItemClicked(item) },
                                    )
                                    .height(86.dp),
                                item = InboxSwipeItem(item, swipeOption),
                                onSwipe = { onIntent(InboxIntent.ItemDeleteIntent(it.itemData)) },
                            ) {
                                ActualRow(
                                    itemKey = inboxItemId,
                                    inboxItemUIModel = inboxItemUIModelConverter(item),
                                    lazyListState = listState,
                                    onItemDisplayStateChanged = { onItemDisplayStateChanged(item, it) },
                                )
                            }
                        }
                    }
                }

                // Adds the shared rows for the paging load states after the inbox items.
                pagingLoadStates(inboxItems)
            }

            // Drawn after the list inside the Box, so it sits on top of the list at the top
            // center.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = AppTheme.colors.primary,
            )

            // Keep the list at the top when the first item changes
            if (inboxItems.itemCount > 0) {
                // peek reads the first item without triggering a page load, and the effect
                // restarts whenever that item changes, such as when a new message arrives on top.
                LaunchedEffect(inboxItems.peek(0)) {
                    // Scrolls only when the user is already at index 0 or 1, so a user who has
                    // scrolled further down is not pulled back.
                    if (listState.firstVisibleItemIndex <= 1) listState.animateScrollToItem(0)
                }
            }
        }
    }
}

@Composable
fun ActualRow(
    itemKey: Any,
    inboxItemUIModel: InboxItemState,
    lazyListState: LazyListState,
    onItemDisplayStateChanged: (Boolean) -> Unit,
) {
    // Only conversation rows and swipeable models receive the key, list state and display
    // callback, so display changes are reported for those two kinds alone.
    when (inboxItemUIModel) {
        is LoadingItemUIModel -> InboxItemRow(inboxItemUIModel = inboxItemUIModel)
        is EmptyItemUIModel -> InboxItemRow(inboxItemUIModel = inboxItemUIModel)
        is HeaderItemUIModel -> InboxItemRow(inboxItemUIModel = inboxItemUIModel)
        is ConversationItemUIModel -> InboxItemRow(
            inboxItemUIModel = inboxItemUIModel,
            itemKey = itemKey,
            lazyListState = lazyListState,
            onItemDisplayStateChanged = onItemDisplayStateChanged,
        )
        is SwipeableItemUIModel -> InboxNativeAd(
            state = inboxItemUIModel,
            itemKey = itemKey,
            lazyListState = lazyListState,
            onItemDisplayStateChanged = onItemDisplayStateChanged,
        )
    }
}

/**
 * For example, a BROADCAST item with itemId 42 gets the key "BROADCAST_42".
 */
private fun InboxItem.uniqueItemId(): String = "${type}_${itemId}"

/**
 * Adapts an InboxItem for SwipeToDismissRow. The item stays reachable as itemData, which the swipe
 * handler passes on for deletion.
 */
private class InboxSwipeItem(
    override val itemData: InboxItem,
    override val swipeOption: SwipeOption,
) : SwipeableItem<InboxItem> {
    /**
     * Uses itemId alone, unlike the list key, which also includes the type.
     */
    override val key: Any = itemData.itemId
}
