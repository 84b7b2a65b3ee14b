/*
 * Shows one file attachment in a conversation and ties it to download progress updates for that
 * message. The progress percent feeds a row with a progress indicator. When the percent reaches
 * 100, onMediaClicked is called with the DOWNLOADED state. A long click fills the remembered
 * options list first and then expands the dropdown, so the menu always shows options built for the
 * latest press.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.galvidex.base.ui.composables.DropdownMenuContent
import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import transfer.Attachment as MediaInfo
import attachment.AttachmentType as MediaType
import message.TextMessageUIModel as TextMessageUiModel
import transfer.AttachmentProgress as DownloadProgress
import transfer.ProgressUpdates as DownloadProgressUpdates
import media.MediaType as MediaKind
import media.MessageState as MediaStatus

@Composable
fun FileItem(
    url: String,
    fileName: String,
    textMessageItemModel: TextMessageUiModel,
    showTimestamps: Boolean,
    progressUpdates: DownloadProgressUpdates,
    onMediaClicked: (String, String, MediaKind, MediaStatus) -> Unit,
    onItemMenuOptionSelected: (ConversationItemMenuOption) -> Unit,
    conversationItemMenuFactory: ConversationItemMenuFactory,
    onExclamationMarkClicked: () -> Unit
) {
    var isMenuExpanded by remember { mutableStateOf(false) }
    var options by remember { mutableStateOf(listOf<ConversationItemMenuOption>()) }

    // Until the flow emits, the seed value has progress -1, so the row starts out neither in
    // progress nor finished.
    val downloadProgress: State<ConsumeScope<DownloadProgress>> = progressUpdates.observeProgress(
        textMessageItemModel.id,
        textMessageItemModel.textItemModel.commonItem.messageId
    ).collectAsState(ConsumeScope(DownloadProgress(MediaInfo(
        textMessageItemModel.id,
        textMessageItemModel.mediaComponentModel.conversationItemId,
        false,
        MediaType.FILE
    ), -1)))

    // The derived boolean only changes when the state crosses 100, so the effect below is keyed on
    // that change rather than on every percent step.
    val finishedDownloading by remember {
        derivedStateOf {
            downloadProgress.value.value.progress == 100
        }
    }

    // Once the download has finished, report the media as downloaded
    LaunchedEffect(finishedDownloading) {
        // The effect also runs on first composition, when the value may still be false, so the
        // check stops a report before the download has finished.
        if (finishedDownloading) {
            onMediaClicked(
                url,
                textMessageItemModel.mediaComponentModel.mediaUrl,
                textMessageItemModel.mediaComponentModel.mediaType,
                MediaStatus.DOWNLOADED
            )
        }
    }

    // A plain click passes the model's own messageState, while the effect above always passes
    // DOWNLOADED.
    FileRowItem(
        fileName,
        textMessageItemModel,
        downloadProgress.value.value.progress,
        showTimestamps,
        onExclamationMarkClicked,
        onClick = {
            onMediaClicked(
                url,
                textMessageItemModel.mediaComponentModel.mediaUrl,
                textMessageItemModel.mediaComponentModel.mediaType,
                textMessageItemModel.mediaComponentModel.messageState
            )
        },
        onLongClick = {
            options = conversationItemMenuFactory.createOptions(textMessageItemModel, url, false)
            isMenuExpanded = true
        }
    )

    // A null selection only closes the menu and calls no handler.
    DropdownMenuContent(
        options = options,
        optionName = { LocalContext.current.getString(it.labelResId) },
        expanded = isMenuExpanded,
        onItemSelected = { menuOption ->
            menuOption?.let(onItemMenuOptionSelected)
            isMenuExpanded = false
        }
    )
}

@Composable
private fun FileRowItem(
    fileName: String,
    textMessageItemModel: TextMessageUiModel,
    progress: Int,
    showTimestamps: Boolean,
    onExclamationMarkClicked: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {

    ConversationRowItemWrapper(
        textMessageItemModel,
        showTimestamps = showTimestamps,
        onExclamationMarkClicked
    ) {
        // The percent is converted to a float before dividing, so 50 gives 0.5, and -1 gives
        // -0.01. Only 1 to 99 counts as in progress, so 0, 100 and the seed value -1 all show no
        // active progress.
        FileProgressIndicator(
            fileName,
            progress.toFloat() / 100,
            progress in 1..99,
            onClick,
            onLongClick
        )
    }
}
