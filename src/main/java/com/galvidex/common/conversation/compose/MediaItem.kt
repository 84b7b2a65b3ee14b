/*
 * Renders one media message in a conversation row: an optional timestamp and error mark, a
 * view-based media container hosted through AndroidView, the timestamp on the other side if not
 * shown first, and a long-press menu. The container's load callback writes the sticker flag into
 * remembered Compose state, which the long-click handler later passes to the menu factory when
 * building options. On each update pass the container reloads the media, applies any pending
 * progress event and sets its download button. Picking a menu entry forwards the option to the
 * caller and then collapses the menu.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import attachment.AttachmentType
import com.galvidex.base.ui.composables.DropdownMenuContent
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.util.ConsumeScope
import transfer.Attachment
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import com.galvidex.textfree.call.ui.ConversationMediaContainer
import com.galvidex.textfree.call.util.extensions.android.isStickerDrawable
import com.galvidex.utilities.network.NetworkUtils
import media.isDownloaded
import message.MediaComponentModel
import message.TextMessageUIModel as TextMessageUiModel
import media.MessageState as MediaDetails
import media.MediaType as MessageType
import com.galvidex.textfree.call.R
import transfer.AttachmentProgress
import transfer.ProgressUpdates

/**
 * When onItemMenuOptionSelected is null, a menu selection only closes the menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaItem(
    url: String,
    textMessageItemModel: TextMessageUiModel,
    showTimestamps: Boolean,
    progressUpdates: ProgressUpdates,
    networkUtils: NetworkUtils,
    onMediaClicked: (url: String, localMediaPath: String?, type: MessageType, details: MediaDetails) -> Unit,
    onItemMenuOptionSelected: ((ConversationItemMenuOption) -> Unit)? = null,
    conversationItemMenuFactory: ConversationItemMenuFactory,
    onExclamationMarkClicked: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // menuExpanded and options are always set together by the long-click handler, and the
        // dropdown below reads both.
        var menuExpanded by remember { mutableStateOf(false) }
        var options by remember { mutableStateOf(emptyList<ConversationItemMenuOption>()) }
        // Stays false until the container reports a loaded drawable, so a long press before
        // loading finishes asks the menu factory for non-sticker options.
        var isSticker by remember { mutableStateOf(false) }
        var hasFinishedLoading by remember { mutableStateOf(false) }

        // The timestamp is shown either before or after the media, depending on the text item model
        if (textMessageItemModel.textItemModel.showsTimestampFirst) {
            Timestamp(
                isVisible = showTimestamps,
                timestamp = textMessageItemModel.textItemModel.timeStamp
            )
        }

        if (textMessageItemModel.isExclamationMarkVisible) {
            ErrorMark(onExclamationMarkClicked)
        }

        val mediaComponentModel: MediaComponentModel = textMessageItemModel.mediaComponentModel
        // The initial value wraps a FILE attachment of size 0 with progress -1, so before the flow
        // emits anything the MEDIA check in the update block skips it and no progress is drawn.
        val progress = progressUpdates.observeProgress(
            textMessageItemModel.id,
            mediaComponentModel.messageState
        ).collectAsState(
            initial = ConsumeScope(
                AttachmentProgress(
                    Attachment(
                        textMessageItemModel.id,
                        0L,
                        false,
                        AttachmentType.FILE
                    ),
                    -1
                )
            )
        )

        // Converted to an ARGB int during composition and captured by the factory, because the
        // load listener runs later on the view, outside composition.
        val backgroundColor = AppTheme.colors.mediaBackground.toArgb()

        AndroidView(
            factory = { context ->
                ConversationMediaContainer(context).apply {
                    // Invoked by the container after a drawable loads; it may run again when a
                    // later loadMedia call brings new media.
                    setOnMediaLoadListener { _, drawable ->
                        hasFinishedLoading = true
                        isSticker = drawable.isStickerDrawable()
                        setBackgroundColor(backgroundColor)
                        // Stickers get small horizontal padding and a fixed sticker width; the
                        // else branch resets padding and width so a later non-sticker load does
                        // not keep the sticker layout.
                        if (isSticker) {
                            val padding =
                                context.resources.getDimension(R.dimen.padding_small).toInt()
                            setPadding(
                                padding,
                                0,
                                padding,
                                0
                            )
                            setWidth(context.resources.getDimension(R.dimen.sticker_size).toInt())
                        } else {
                            setPadding(0, 0, 0, 0)
                            // The same pixel width also caps the Compose node through sizeIn,
                            // converted to dp with the current density.
                            setWidth(mediaComponentModel.maxWidth)
                        }
                    }
                }
            },
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .sizeIn(maxWidth = with(LocalDensity.current) { mediaComponentModel.maxWidth.toDp() })
                .background(colorResource(R.color.gray_received_bubble_background))
                .combinedClickable(
                    onLongClick = {
                        options = conversationItemMenuFactory.getMenuOptions(
                            textMessageItemModel,
                            url,
                            isSticker
                        )
                        menuExpanded = true
                    },
                    onClick = {
                        onMediaClicked(
                            url,
                            mediaComponentModel.localMediaPath,
                            mediaComponentModel.mediaType,
                            mediaComponentModel.messageState
                        )
                    }
                )
                .testTag("MediaItem"),
            update = { mediaContainer ->
                mediaContainer.loadMedia(
                    url,
                    mediaComponentModel.localMediaPath,
                    mediaComponentModel.mediaType,
                    mediaComponentModel.conversationItemId,
                    networkUtils,
                )

                progress.value.consume {
                    // Only MEDIA attachments update the progress display; FILE progress, including
                    // the initial placeholder, is ignored.
                    if (it.attachment.type == AttachmentType.MEDIA) {
                        mediaContainer.updateProgress(it.progress, it.attachment.size)
                    }
                }

                val showDownloadButton =
                    textMessageItemModel.mediaComponentModel.mediaType is MessageType.Media &&
                        !isDownloaded(mediaComponentModel.messageState)

                if (showDownloadButton) {
                    // Shown for Media types whose message state is not yet downloaded; for example
                    // a freshly received photo shows the button until isDownloaded becomes true.
                    mediaContainer.showDownloadButton()
                } else if (textMessageItemModel.mediaComponentModel.mediaType is MessageType.Media) {
                    // Downloaded Media hides the button, while any other media type leaves the
                    // button's visibility untouched.
                    mediaContainer.hideDownloadButton()
                }
            }
        )

        // Mirror of the earlier check, so the timestamp appears exactly once, on whichever side
        // showsTimestampFirst selects.
        if (!textMessageItemModel.textItemModel.showsTimestampFirst) {
            Timestamp(
                isVisible = showTimestamps,
                timestamp = textMessageItemModel.textItemModel.timeStamp
            )
        }

        // The Box gives the dropdown its own anchor at the end of the row.
        Box {
            // Labels are resolved from each option's string resource through the current context
            // at display time.
            DropdownMenuContent(
                expanded = menuExpanded,
                options = options,
                optionName = { item -> LocalContext.current.getString(item.labelResId) }
            ) {
                // A null selection, such as a dismissal, skips the callback; in every case the
                // menu collapses afterwards.
                it?.let { option -> onItemMenuOptionSelected?.invoke(option) }
                menuExpanded = false
            }
        }
    }
}
