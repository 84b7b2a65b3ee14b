/*
 * Compose pieces for the inbox: a list row drawn by the type of its model, the title and label
 * texts used inside rows, and the info bar above the list. InboxItemRow forwards the key, list
 * state and display callback only to conversation rows, which InboxItem draws. The info bar takes
 * every colour from its InfoBarPriority. It shows its action text only when that text is
 * non-empty, and its close control only when isClosable.
 */
package com.galvidex.textfree.call.inbox.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppColors
import com.galvidex.base.ui.theme.exoFontFamily
import inboxuimodel.ConversationItemUIModel
import inboxuimodel.EmptyItemUIModel
import inboxuimodel.HeaderItemUIModel
import inboxuimodel.InboxItemState
import inboxuimodel.LoadingItemUIModel
import inboxuimodel.SwipeableItemUIModel

/** Who an avatar stands for. */
data class AvatarContactInfo(
    val firstName: String?,
    val lastName: String?,
    val country: String?,
    val destination: String?,
)

/**
 * A row of the inbox by its UI model: a conversation row reports when it shows in [lazyListState].
 */
@Composable
fun InboxItemRow(
    inboxItemUIModel: InboxItemState,
    itemKey: Any? = null,
    lazyListState: LazyListState? = null,
    onItemDisplayStateChanged: ((Boolean) -> Unit)? = null,
) {
    /**
     * Headers draw only their title in the secondary text colour, padded 16 dp by 8 dp, and ignore
     * the key, list state and callback, as the blank kinds below also do.
     */
    when (inboxItemUIModel) {
        is ConversationItemUIModel -> InboxItem(
            state = inboxItemUIModel,
            itemKey = itemKey,
            lazyListState = lazyListState,
            onItemDisplayStateChanged = onItemDisplayStateChanged,
        )
        is HeaderItemUIModel -> Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            text = inboxItemUIModel.title,
            style = TextStyle(color = AppColors.current.textSecondary, fontSize = 14.sp, fontFamily = exoFontFamily()),
        )
        // Loading, empty and swipeable models draw nothing but a blank, full-width box 86 dp tall,
        // which keeps a row-sized slot in the list.
        LoadingItemUIModel, EmptyItemUIModel, is SwipeableItemUIModel ->
            Box(modifier = Modifier.fillMaxWidth().height(86.dp))
    }
}

/**
 * One line of title, cut with an ellipsis when too long; unread threads get weight W600, read ones
 * Normal. The caller's modifier comes first and the test tag is added after it, so tests find the
 * title by its tag whatever modifier is passed.
 */
@Composable
fun InboxItemTitle(modifier: Modifier, title: String, isUnread: Boolean) {
    Text(
        modifier = modifier.testTag("DISPLAY_NAME_TEST_TAG"),
        text = title,
        style = TextStyle(
            color = AppColors.current.textPrimary,
            fontFamily = exoFontFamily(),
            fontWeight = if (isUnread) FontWeight.W600 else FontWeight.Normal,
            fontSize = 17.sp,
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The row's labels, one after the other; [titleWeight] bold ones are drawn bold. */
@Composable
fun ItemLabels(labels: List<String>, color: Color, textWeight: FontWeight, titleWeight: FontWeight) {
    // Each label is drawn at the heavier of textWeight and titleWeight, since maxOf compares
    // FontWeight by its numeric weight. For example, Normal (400) with W600 gives every label
    // W600. Labels are not limited to one line.
    Row {
        labels.forEach { label ->
            Text(
                text = label,
                style = TextStyle(color = color, fontWeight = maxOf(textWeight, titleWeight), fontSize = 14.sp, fontFamily = exoFontFamily()),
            )
            // The 4 dp gap follows every label, the last one included, so the row ends with a
            // trailing gap; an empty list draws an empty Row.
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}

/**
 * One 14 sp line in the given colour and weight, ellipsized when it runs out of width.
 */
@Composable
fun ActionLabelText(text: String, color: Color, fontWeight: FontWeight) {
    Text(
        text = text,
        style = TextStyle(color = color, fontWeight = fontWeight, fontSize = 14.sp, fontFamily = exoFontFamily()),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** How urgent an info bar is: it sets the bar's colours. */
enum class InfoBarPriority(val colors: InfoBarColors) {
    /**
     * Each level fixes one opaque background and text colour pair; VERY_HIGH, HIGH and MEDIUM all
     * use white text, LOW a custom text colour.
     */
    VERY_HIGH(InfoBarColors(background = Color(0xFFD32F2F), text = Color.White)),
    HIGH(InfoBarColors(background = Color(0xFFF57C00), text = Color.White)),
    MEDIUM(InfoBarColors(background = Color(0xFF1E88E5), text = Color.White)),
    LOW(InfoBarColors(background = Color(0xFFECEFF1), text = Color(0xFF212121))),
}

/**
 * An info bar above the inbox list: its message, its action (when it has a text) and, when [isClosable], a
 * close button.
 */
@Composable
fun InfoBar(
    message: String,
    actionText: String,
    priority: InfoBarPriority,
    isClosable: Boolean,
    onActionClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // The action and close colours used below come from this same priority value.
    val colors = priority.colors
    // The background is applied before the padding, so it also fills the 16 dp by 12 dp padded
    // area; the INFO_BAR tag covers the whole bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .testTag("INFO_BAR"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the message the width left after the action and close texts, which keeps
        // those two at the end.
        Text(
            modifier = Modifier.weight(1f),
            text = message,
            style = TextStyle(color = colors.text, fontSize = 14.sp, fontFamily = exoFontFamily()),
        )
        // An empty action text hides the action entirely, so that bar has no action tap target.
        if (actionText.isNotEmpty()) {
            Text(
                modifier = Modifier.clickable(onClick = onActionClicked).padding(start = 8.dp),
                text = actionText,
                style = TextStyle(color = colors.action, fontWeight = FontWeight.Bold, fontSize = 14.sp, fontFamily = exoFontFamily()),
            )
        }
        if (isClosable) {
            // As with the action, clickable comes before padding, so the 8 dp start padding is
            // part of the tap area; this glyph sets no font family.
            Text(
                modifier = Modifier.clickable(onClick = onCloseClicked).padding(start = 8.dp).testTag("INFO_BAR_CLOSE"),
                text = "✕",
                style = TextStyle(color = colors.close, fontSize = 14.sp),
            )
        }
    }
}
