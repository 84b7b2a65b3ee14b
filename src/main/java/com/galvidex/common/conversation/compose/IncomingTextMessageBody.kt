/*
 * Lays out one conversation row as a Row holding an ItemText bubble, a dropdown menu and a
 * Timestamp, all centred vertically. A click or long click on the bubble calls the matching
 * caller-supplied function with the clicked string to get a list of menu options. It stores that
 * list and opens the menu. Picking an entry passes it to onItemMenuOptionSelected and closes the
 * menu. The menu's open state and options are held in remembered state that belongs to this row
 * alone.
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
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import message.TextMessageUIModel as TextMessageUiModel

@Composable
fun IncomingTextMessageBody(
    modifier: Modifier = Modifier,
    messageData: TextMessageUiModel,
    showTimestamps: Boolean,
    onItemMenuOptionSelected: ((ConversationItemMenuOption) -> Unit)? = null,
    getClickMenuOptions: (String) -> List<ConversationItemMenuOption>,
    getLongClickMenuOptions: (String) -> List<ConversationItemMenuOption>
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        // The model holds the maximum width in pixels; the bubble needs it in dp.
        val maxMessageWidth = with(LocalDensity.current) { messageData.maxMessageWidth.toDp() }
        // Both values are remembered, so they survive recomposition. Each click handler sets
        // options before it sets menuExpanded, so an opened menu always shows the list fetched for
        // that click.
        var menuExpanded by remember { mutableStateOf(false) }
        var options by remember { mutableStateOf(listOf<ConversationItemMenuOption>()) }

        ItemText(
            messageWidth = maxMessageWidth,
            message = messageData.formattedTimestamp,
            isOutbound = messageData.textItemModel.isOutbound,
            onClick = { item ->
                options = getClickMenuOptions(item)
                menuExpanded = true
            },
            onLongClick = { item ->
                options = getLongClickMenuOptions(item)
                menuExpanded = true
            }
        )

        Box {
            // A null selection still closes the menu but invokes nothing. When
            // onItemMenuOptionSelected is itself null, a selection only closes the menu.
            DropdownMenuContent(
                options = options,
                optionName = { item ->
                    LocalContext.current.getString(item.labelResId)
                },
                expanded = menuExpanded,
                onItemSelected = { item ->
                    item?.let { onItemMenuOptionSelected?.invoke(item) }
                    menuExpanded = false
                }
            )
        }

        // showTimestamps is passed through rather than used to skip the call, so Timestamp decides
        // what a hidden timestamp looks like.
        Timestamp(
            isVisible = showTimestamps,
            timestamp = messageData.textItemModel.timeStamp
        )
    }
}
