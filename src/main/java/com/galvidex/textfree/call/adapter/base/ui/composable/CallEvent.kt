/*
 * Renders one call event as a centred, full-width column holding the event text, an optional
 * timestamp and a long-press menu. The menu's options live in remembered local state. A long press
 * fills them from menuCreator, and a non-empty list opens the dropdown. Any selection empties the
 * list again, which closes the menu. handleClick receives only non-null options.
 */
package com.galvidex.textfree.call.adapter.base.ui.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callitems.CallEventItemType
import com.galvidex.base.ui.composables.DropdownMenuContent
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.common.conversation.compose.Timestamp
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption

/** A call's row, centred: what happened and its time; held, it shows the call's menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CallEvent(
    item: CallEventItemType,
    showTimestamp: Boolean,
    menuCreator: () -> List<ConversationItemMenuOption>,
    handleClick: (ConversationItemMenuOption) -> Unit,
) {
    // An empty list means the menu is closed. remember keeps the options across recompositions,
    // but they reset when the row leaves composition.
    var options by remember { mutableStateOf(emptyList<ConversationItemMenuOption>()) }
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .combinedClickable(onClick = {}, onLongClick = { options = menuCreator() })
            .testTag("CallEvent"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = item.text, color = AppTheme.colors.secondaryText, fontSize = 14.sp)
        Timestamp(isVisible = showTimestamp, timestamp = item.timestamp)
        Box {
            DropdownMenuContent(
                options = options,
                expanded = options.isNotEmpty(),
                optionName = { LocalContext.current.getString(it.labelResId) },
                onItemSelected = { option ->
                    option?.let(handleClick)
                    options = emptyList()
                },
            )
        }
    }
}
