package inboxuimodel

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.font.FontWeight
import com.galvidex.textfree.call.inbox.view.composables.AvatarContactInfo

/**
 * What a row of the inbox shows, by kind.
 */
sealed interface InboxItemState

object LoadingItemUIModel : InboxItemState

object EmptyItemUIModel : InboxItemState

data class HeaderItemUIModel(val title: String) : InboxItemState

/**
 * A conversation or brand row: its avatar ([imageUrl], or the local image [name] when not 0, or the pair
 * [imageUrl] and [placeholder] of a group), [title], the time in [metadataText], the latest text in
 * [extraInfo], and whether it is unread. [backgroundColor] and [unreadCount] are colour resources, 0 for
 * the defaults.
 */
data class ConversationItemUIModel(
    val imageUrl: AvatarContactInfo,
    @DrawableRes val name: Int = 0,
    val placeholder: AvatarContactInfo? = null,
    val isHighlighted: Boolean = false,
    val title: String,
    val metadataText: String?,
    val extraInfo: String,
    val isUnread: Boolean,
    val titleWeight: FontWeight = FontWeight.Normal,
    @ColorRes val backgroundColor: Int = 0,
    @ColorRes val unreadCount: Int = 0,
    @DrawableRes val eventIcon: Int? = null,
    @StringRes val eventLabelRes: Int? = null,
    val labels: List<String> = emptyList(),
) : InboxItemState

/** A native ad's row. */
data class SwipeableItemUIModel(
    val title: String,
    val bodyText: String,
    val callToAction: String,
    val sponsoredLabel: String,
    val iconUrl: String?,
    val adMobUnifiedNativeAdView: View?,
) : InboxItemState
