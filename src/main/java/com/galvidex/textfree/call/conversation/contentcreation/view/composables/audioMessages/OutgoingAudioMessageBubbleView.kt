/*
 * Lays out an outgoing audio message as a full-width row aligned to the end edge, holding an
 * optional timestamp, an error mark shown only on request, and the audio bubble. Almost every
 * input goes straight through to AudioMessageBubbleView, which gets the player state, progress,
 * controls and menu callbacks. This function adds only the row layout and the error mark, and it
 * keeps no state of its own.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.galvidex.common.conversation.compose.ErrorMark
import com.galvidex.common.conversation.compose.Timestamp
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl

import message.AudioMessageUiModel

@Composable
fun OutgoingAudioMessageBubbleView(
    item: AudioMessageUiModel,
    playerState: AudioPlayerControl.PlayerState,
    playerControl: AudioPlayerControl? = null,
    playbackController: AudioMessageController? = null,
    playerProgress: Int,
    showTimestamp: Boolean = false,
    progressTimestamp: String,
    onPlayAudioClicked: () -> Unit,
    onExclamationMarkClicked: () -> Unit,
    onItemMenuOptionSelected: (ConversationItemMenuFactory.ConversationItemMenuOption) -> Unit,
    getMenuOptions: List<ConversationItemMenuFactory.ConversationItemMenuOption>,
) {
    // Arrangement.End packs the children against the end edge, so in a left-to-right layout the
    // bubble sits 16dp from the right and the timestamp and mark sit to its left; the test tag
    // lets UI tests find this row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                end = 16.dp,
            )
            .testTag("OutgoingAudioMessageBubbleView"),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Timestamp is always placed in the row and gets showTimestamp as a flag, rather than
        // being wrapped in an if here.
        Timestamp(
            isVisible = showTimestamp,
            timestamp = item.timestampText,
        )

        // The mark appears only when the item's flag is set, and tapping it calls
        // onExclamationMarkClicked.
        if (item.isExclamationMarkVisible) {
            ErrorMark(onExclamationMarkClicked)
        }

        // playbackController is passed under the parameter name controller; it and playerControl
        // both default to null here.
        AudioMessageBubbleView(
            item = item,
            controller = playbackController,
            playerState = playerState,
            playerControl = playerControl,
            playerProgress = playerProgress,
            onPlayAudioClicked = onPlayAudioClicked,
            progressTimestamp = progressTimestamp,
            onItemMenuOptionSelected = onItemMenuOptionSelected,
            getMenuOptions = getMenuOptions,
        )
    }
}
