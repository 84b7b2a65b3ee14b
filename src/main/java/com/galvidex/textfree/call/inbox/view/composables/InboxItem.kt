/*
 * Renders one inbox conversation row from a conversation UI model as a fixed-height Row: an avatar
 * on the left, then a column holding the title and metadata, optional extra info, an event line
 * with icon, label and labels, and a divider. InboxItem works out the shared text colors and the
 * unread font weight once, then passes them to the private helpers Metadata, EventIcon, EventLabel
 * and ExtraInfo. All of the helper texts use a 14sp exo font. When both an item key and a list
 * state are given, the row also reports whether it is displayed in the list.
 */
package com.galvidex.textfree.call.inbox.view.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import com.galvidex.base.ui.LocalImageLoader
import com.galvidex.base.ui.composables.lists.ItemDisplayStateObserver
import com.galvidex.base.ui.theme.AppColors
import com.galvidex.base.ui.theme.exoFontFamily
import inboxuimodel.ConversationItemUIModel as InboxItemState
import text.resolve as resolveString

/**
 * Inbox row: avatar, title with metadata, optional extra info and a row with
 * event icon, event label and labels, followed by a divider.
 */
@Composable
fun InboxItem(
    modifier: Modifier = Modifier,
    state: InboxItemState,
    itemKey: Any? = null,
    lazyListState: LazyListState? = null,
    imageLoader: ImageLoader = LocalImageLoader.current,
    onItemDisplayStateChanged: ((Boolean) -> Unit)? = null,
) {
    // A nonzero backgroundColor is used as a color resource id, and 0 falls back to
    // surfaceSecondary. The fixed 86dp height gives the weighted spacers below a known amount of
    // space to split.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (state.backgroundColor != 0) {
                    colorResource(state.backgroundColor)
                } else {
                    AppColors.current.surfaceSecondary
                },
            )
            .height(86.dp),
        verticalAlignment = Alignment.CenterVertically,
        ) {
        // The avatar gets the shared image loader and the highlight flag, and it sits to the left
        // of the whole text column.
        InboxAvatar(
            state.imageUrl,
            state.name,
            state.placeholder,
            imageLoader,
            state.isHighlighted,
        )
        // Only end padding is set here, so the text starts directly after the avatar.
        Column(
            modifier = Modifier.padding(
                end = 16.dp,
            ),
            ) {
            // This spacer and the one before the divider take equal shares of the leftover height,
            // so the text block is centered vertically and the divider lands at the bottom edge.
            Spacer(modifier = Modifier.weight(1f))

            // Read items always use the primary text color. Unread items use the highlight color
            // only when titleWeight equals FontWeight.Bold, and the on-brand color otherwise. Metadata
            // and labels share this color.
            val titleColor: Color = when {
                !state.isUnread -> AppColors.current.textPrimary
                state.titleWeight == FontWeight.Bold -> AppColors.current.textHighlightOnbrand
                else -> AppColors.current.textPrimaryOnbrand
            }
            // Unread rows use W600 for the metadata, extra info, event label and labels. The title
            // gets isUnread on its own and chooses its own styling.
            val textFontWeight =  if (state.isUnread) FontWeight.W600 else FontWeight.Normal
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                // With weight(1f), the metadata is measured first at its natural width and the
                // title gets whatever width is left.
                InboxItemTitle(
                    Modifier.weight(1f),
                    state.title,
                    state.isUnread,
                )
                Metadata(
                    modifier = Modifier.wrapContentWidth(Alignment.End),
                    state = state,
                    textColor = titleColor,
                    textWeight = textFontWeight,
                )
            }

            // The extra info line is composed only for a non-empty string, so rows without it
            // reserve no space.
            if (state.extraInfo.isNotEmpty()) {
                ExtraInfo(state, textFontWeight)
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                ) {

                val textAndBadgesColor: Color
                when {
                    state.unreadCount > 0 -> {
                        textAndBadgesColor= colorResource(state.unreadCount)
                    }
                    // The branches are checked in order, so a row only reaches the on-brand color
                    // when unreadCount is not positive. Read rows fall through to textPrimary.
                    state.isUnread -> {
                        textAndBadgesColor = AppColors.current.textPrimaryOnbrand
                    }
                    else -> {
                        textAndBadgesColor= AppColors.current.textPrimary
                    }
                }
                // An icon is drawn only when the resource is non-null and greater than zero,
                // tinted with the same color as the event label.
                state.eventIcon?.let { eventIconRes ->
                    if (eventIconRes > 0) {
                        EventIcon(
                            icon = eventIconRes,
                            color = textAndBadgesColor,
                        )
                    }
                }

                // The label string is resolved against the current context. The 4dp gap is added
                // only after a label, so the labels sit right after the icon when there is no
                // label.
                state.eventLabelRes?.let { eventLabelRes ->
                    val eventLabel =
                        resolveString(LocalContext.current, eventLabelRes)
                    EventLabel(
                        eventLabel = eventLabel,
                        eventColor = textAndBadgesColor,
                        textWeight = textFontWeight,
                    )

                    Spacer(modifier = Modifier.width(4.dp))
                }

                // Labels are hidden on highlighted rows even when present. They take titleColor
                // and titleWeight, not the event color.
                if (!state.isHighlighted && state.labels.isNotEmpty()) {
                    ItemLabels(
                        state.labels,
                        titleColor,
                        textFontWeight,
                        state.titleWeight,
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // The divider lives inside the column, so it spans only the text area and not the
            // avatar.
            Divider(
                color = AppColors.current.divider,
            )
        }
    }

    // Reports display state changes of this item within the list
    if (itemKey != null && lazyListState != null) {
        // The observer is composed only when both the key and the list state exist. If the
        // callback is null, changes are still observed but dropped.
        ItemDisplayStateObserver(itemKey, lazyListState) { isDisplayed ->
            onItemDisplayStateChanged?.invoke(isDisplayed)
        }
    }
}

@Composable
private fun Metadata(
    modifier: Modifier = Modifier,
    state: InboxItemState,
    textColor: Color,
    textWeight: FontWeight,
) {
    // A null metadataText is shown as an empty string, and the test tag lets UI tests find this
    // text.
    Text(
        modifier = modifier.testTag("METADATA_TEST_TAG"),
        text = state.metadataText ?: "",
        style =
            TextStyle(
                color = textColor,
                fontFamily = exoFontFamily(),
                fontWeight = textWeight,
                fontSize = 14.sp,
            ),
    )
}

@Composable
private fun EventIcon(
    @DrawableRes icon: Int,
    color: Color,
) {
    // The icon box is fixed at 14x14dp. ContentScale.Fit keeps the drawable's aspect ratio inside
    // it, and the tint recolors it.
    val iconModifier =
        Modifier
            .width(14.dp)
            .height(14.dp)
    Image(
        modifier = iconModifier,
        painter = painterResource(id = icon),
        contentDescription = "Event Icon",
        contentScale = ContentScale.Fit,
        alignment = Alignment.Center,
        colorFilter = ColorFilter.tint(color),
    )
}

@Composable
private fun EventLabel(
    eventLabel: String,
    eventColor: Color,
    textWeight: FontWeight,
) {
    // The event label uses the same 14sp exo style as the metadata, so the two lines match in
    // size.
    Text(
        text = eventLabel,
        style =
            TextStyle(
                color = eventColor,
                fontWeight = textWeight,
                fontSize = 14.sp,
                fontFamily = exoFontFamily(),
            ),
    )
}

@Composable
private fun ExtraInfo(
    state: InboxItemState,
    textWeight: FontWeight,
) {
    // Extra info always uses textSecondary whatever the unread state; only its weight follows the
    // unread state.
    Text(
        modifier = Modifier.testTag("EXTRA_INFO_TEST_TAG"),
        text = state.extraInfo,
        style =
            TextStyle(
                color = AppColors.current.textSecondary,
                fontWeight = textWeight,
                fontSize = 14.sp,
                fontFamily = exoFontFamily(),
            ),
    )
}
