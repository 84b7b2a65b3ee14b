/*
 * Draws one outgoing text message as a right-aligned row: an optional timestamp, an error mark
 * when flagged, the text, then an options menu. A click or long click on the text asks the
 * matching caller-supplied provider for options by message id, stores them in local state and
 * opens the menu. Any choice, including a null dismissal, closes the menu.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

import com.galvidex.base.ui.composables.DropdownMenuContent
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import message.TextMessageUIModel as TextMessageUiModel

@Composable
fun OutgoingTextMessageBody(
    modifier: Modifier = Modifier,
    messageData: TextMessageUiModel,
    showTimestamps: Boolean,
    onExclamationMarkClicked: () -> Unit,
    onItemMenuOptionSelected: ((ConversationItemMenuFactory.ConversationItemMenuOption) -> Unit)? = null,
    getClickMenuOptions: (String) -> List<ConversationItemMenuFactory.ConversationItemMenuOption>,
    getLongClickMenuOptions: (String) -> List<ConversationItemMenuFactory.ConversationItemMenuOption>
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Timestamp(
            isVisible = showTimestamps,
            timestamp = messageData.textItemModel.timeStamp
        )
        // The mark appears only when the model flags it, and tapping it calls
        // onExclamationMarkClicked.
        if (messageData.isExclamationMarkVisible) {
            ErrorMark(onExclamationMarkClicked)
        }
        // Menu visibility and its options are remembered across recompositions and reset if the
        // row leaves the composition.
        var menuExpanded by remember { mutableStateOf(false) }
        var menuOptions by remember { mutableStateOf(listOf<ConversationItemMenuFactory.ConversationItemMenuOption>()) }
        // maxMessageWidth is read as pixels and converted to dp with the current screen density.
        val maxWidth = with(LocalDensity.current) { messageData.maxMessageWidth.toDp() }
        // Each click replaces the option list before expanding, so the menu shows the options for
        // the message just clicked rather than an earlier one.
        ItemText(
            messageWidth = maxWidth,
            message = messageData.formattedTimestamp,
            isOutbound = messageData.textItemModel.isOutbound,
            onClick = { messageId ->
                menuOptions = getClickMenuOptions(messageId)
                menuExpanded = true
            },
            onLongClick = { messageId ->
                menuOptions = getLongClickMenuOptions(messageId)
                menuExpanded = true
            }
        )
        // Hosts the options menu opened by a click or long click on the text
        Box {
            DropdownMenuContent(
                options = menuOptions,
                onItemSelected = { clickedOption ->
                    if (clickedOption != null) {
                        // With no selection callback the chosen option is dropped, but the menu
                        // still closes.
                        onItemMenuOptionSelected?.invoke(clickedOption)
                    }
                    menuExpanded = false
                },
                expanded = menuExpanded,
                optionName = { item ->
                    LocalContext.current.getString(item.labelResId)
                }
            )
        }
    }
}
