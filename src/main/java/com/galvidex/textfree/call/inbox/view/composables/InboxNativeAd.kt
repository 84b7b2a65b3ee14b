/*
 * Draws one native ad row in the inbox list. If the ad's title is empty, it hosts a prebuilt
 * native ad view. Otherwise it builds its own row from the ad's icon, title, body, call to action
 * and sponsor label. Either way, a display-state tracker keyed on the item then reports to the
 * caller when the row is shown or hidden in the lazy list. The private composables below only
 * style the title, the action button and the sponsor text.
 */
package com.galvidex.textfree.call.inbox.view.composables

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.galvidex.base.ui.LocalAppImageLoader
import com.galvidex.base.ui.composables.AvatarImage
import com.galvidex.base.ui.composables.lists.ItemDisplayStateTracker
import com.galvidex.base.ui.theme.AppFontFamily
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.ui.theme.BaseColors
import inboxuimodel.SwipeableItemUIModel
import resources.R
import views.attachNativeAdView

@Composable
internal fun InboxNativeAd(
    modifier: Modifier = Modifier,
    state: SwipeableItemUIModel,
    itemKey: Any,
    lazyListState: LazyListState,
    onItemDisplayStateChanged: (Boolean) -> Unit
) {
    if (state.title.isEmpty()) {
        // Without a title the ad is shown through its embedded native view
        val embeddedView = FrameLayout(LocalContext.current)
        // Both branches use the same fixed 86dp height and background, so the row keeps the same
        // size whichever path is taken; this branch pads only the end edge.
        AndroidView(
            modifier = modifier
                .fillMaxWidth()
                .height(86.dp)
                .background(color = AppTheme.colors.inboxItemBackground)
                .padding(end = 16.dp),
            factory = {
                embeddedView.attachNativeAdView(state.adMobUnifiedNativeAdView)
                embeddedView
            }
        )
    } else {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(86.dp)
                .background(color = AppTheme.colors.inboxItemBackground)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null iconUrl becomes an empty URL. The placeholder description is set only when
            // the icon is null or blank: for example, an iconUrl of "  " stays "  " as the URL but
            // still gets the placeholder description, while a real URL gets an empty description.
            AvatarImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.profile_size_inbox_single)),
                avatarUrl = state.iconUrl.orEmpty(),
                imageLoader = LocalAppImageLoader.current,
                fontSize = 16.sp,
                contentDescription = if (state.iconUrl.isNullOrBlank()) {
                    stringResource(R.string.ad_icon_placeholder_text)
                } else {
                    ""
                },
                errorPlaceholderRes = R.drawable.ic_avatar_ad
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                // This spacer and the one after the action row have equal weight, so they split
                // any height left over in the row equally; the text block ends up vertically
                // centered and the divider sits at the bottom.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                AdTitle(title = state.title)

                Spacer(modifier = Modifier.height(4.dp))

                // The body and its trailing 4dp spacer are skipped together, so an empty body
                // leaves no extra gap between the title and the action row.
                if (state.bodyText.isNotEmpty()) {
                    ActionLabelText(
                        text = state.bodyText,
                        color = AppTheme.colors.secondaryText,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // Both items are pushed to the end edge. Either one may be missing, and if both
                // labels are empty the row is drawn with nothing in it.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (state.callToAction.isNotEmpty()) {
                        ActionLabel(label = state.callToAction)
                    }

                    if (state.sponsoredLabel.isNotEmpty()) {
                        SponsoredText(sponsorLabel = state.sponsoredLabel)
                    }
                }

                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                Divider(color = AppTheme.colors.divider)
            }
        }
    }

    // The tracker sits outside the if/else, so display changes are reported for both the
    // embedded-view row and the composed row.
    ItemDisplayStateTracker(
        key = itemKey,
        lazyListState = lazyListState,
        onItemDisplayStateChanged = {
            onItemDisplayStateChanged(it)
        }
    )
}

/**
 * Fixed 125dp width with centered text, shown in uppercase on one line; for example "install now"
 * becomes "INSTALL NOW", and anything too long for the width is ellipsized.
 */
@Composable
private fun ActionLabel(label: String) {
    Text(
        modifier = Modifier
            .width(125.dp)
            .background(
                color = AppTheme.colors.actionButtonBackground,
                shape = RoundedCornerShape(6.dp)
            )
            .padding(horizontal = 6.dp, vertical = 6.dp)
            .testTag("INA_ACTION_BUTTON"),
        text = label.uppercase(),
        style = TextStyle(
            color = BaseColors.actionButtonText,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily
        ),
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * The semantics block sets the content description to the title itself, so accessibility reads the
 * full title even when the visible text is cut to one ellipsized line.
 */
@Composable
private fun AdTitle(title: String) {
    Text(
        modifier = Modifier
            .testTag("DISPLAY_NAME_TEST_TAG")
            .semantics {
                contentDescription = title
            },
        text = title,
        style = TextStyle(
            color = AppTheme.colors.primaryText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Width is capped at 200dp, so a long sponsor label is ellipsized on one line instead of growing
 * further beside the 125dp action label.
 */
@Composable
private fun SponsoredText(sponsorLabel: String) = Text(
    modifier = Modifier
        .widthIn(max = 200.dp),
    text = sponsorLabel,
    style = TextStyle(
        color = AppTheme.colors.secondaryText,
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFontFamily,
        textAlign = TextAlign.Start
    ),
    maxLines = 1,
    overflow = TextOverflow.Ellipsis
)
