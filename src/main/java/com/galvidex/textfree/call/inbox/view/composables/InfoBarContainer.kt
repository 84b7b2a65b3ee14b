/*
 * Shows the first item of the inbox's info list as an animated bar, unless the state marks the bar
 * hidden. Each distinct bar content triggers one impression intent. Swaps slide in a direction set
 * by comparing priority, then creation time. Action and close taps are sent to onIntent as
 * ConversationLoadIntent carrying that bar.
 */
package com.galvidex.textfree.call.inbox.view.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bsm.BsmInfo
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import com.galvidex.textfree.call.inbox.viewmodel.actions.InboxAction
import priority.BsmPriority

@Composable
fun InfoBarContainer(
    modifier: Modifier,
    inboxState: InboxState,
    onIntent: (InboxIntent) -> Unit,
) {
    val visible = inboxState.isInfoBarHidden.not()
    var currentInfoBar by remember { mutableStateOf<BsmInfo?>(null) }
    // The remembered value is overwritten from state on every recomposition, so the first list
    // item is always what shows; an empty list yields null and renders nothing.
    currentInfoBar = inboxState.infoItems.firstOrNull()
    // Orders bars by priorityInt, with createdAt breaking ties.
    val comparator =
        compareBy<BsmInfo>(
            { it.priority.priorityInt },
            { it.createdAt },
        )

    val barToShow = if (visible) currentInfoBar else null
    barToShow?.let { infoBar ->
        // Report an impression each time the shown info bar changes
        LaunchedEffect(buildInfoBarKey(currentInfoBar)) {
            // The effect's key is built from several content fields, so a bar whose message or
            // action changes counts as new and is reported again.
            onIntent(
                InboxIntent.ConversationLoadIntent(
                    InboxAction.INFO_BAR_IMPRESSION,
                    infoBar,
                ),
            )
        }

        AnimatedContent(
            targetState = infoBar,
            modifier =
                modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            transitionSpec = {
                if (comparator.compare(initialState, targetState) > 0) {
                    // When the outgoing bar sorts after the incoming one, the new bar enters from
                    // below while the old slides up; otherwise the directions are reversed.
                    slideInVertically { it } togetherWith slideOutVertically { -it }
                } else {
                    slideInVertically { -it } togetherWith slideOutVertically { it }
                }
            },
            label = "InfoBarTransitionAnimation",
            contentKey = { infoBar -> buildInfoBarKey(infoBar) },
        ) { infobar ->
            InfoBar(
                infobar.message,
                infobar.actionText,
                infobar.priority.mapPriority(),
                infobar.isClosable,
                { onIntent(InboxIntent.ConversationLoadIntent(InboxAction.INFO_BAR_ACTION_CLICKED, infobar)) },
                {
                    onIntent(
                        InboxIntent.ConversationLoadIntent(
                            InboxAction.INFO_BAR_CANCEL_CLICKED,
                            infobar,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Null gives an empty key, and a change to any joined field gives a new key, restarting both the
 * impression effect and the content transition.
 */
private fun buildInfoBarKey(infoBar: BsmInfo?): String {
    if (infoBar == null) {
        return ""
    }
    // Build a stable key identifying the info bar's content
    return "${infoBar.id}_${infoBar.category}_${infoBar.message}_${infoBar.actionText}_${infoBar.actionUri}_${infoBar.priority}"
}

/**
 * HIGHEST maps to VERY_HIGH, HIGH and VERY_HIGH both map to HIGH, and any unlisted priority falls
 * back to LOW.
 */
private fun BsmPriority.mapPriority(): InfoBarPriority =
    when (this) {
        BsmPriority.HIGHEST -> InfoBarPriority.VERY_HIGH
        BsmPriority.HIGH -> InfoBarPriority.HIGH
        BsmPriority.VERY_HIGH -> InfoBarPriority.HIGH
        BsmPriority.MEDIUM -> InfoBarPriority.MEDIUM
        BsmPriority.LOW -> InfoBarPriority.LOW
        else -> InfoBarPriority.LOW
    }
