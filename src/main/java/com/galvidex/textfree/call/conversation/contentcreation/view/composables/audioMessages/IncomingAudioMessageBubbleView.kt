/*
 * Lays out an incoming audio message as a row: the shared audio bubble followed by the message
 * timestamp. Every playback and menu argument is forwarded to the bubble unchanged; only
 * playbackController is renamed to controller. The bubble receives the playback progressTimestamp,
 * while the trailing Timestamp uses the message's own timestampText.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.galvidex.common.conversation.compose.Timestamp
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl
import message.AudioMessageUiModel

/** Incoming audio message bubble followed by its timestamp */
@Composable
fun IncomingAudioMessageBubbleView(
    item: AudioMessageUiModel,
    playbackController: AudioMessageController? = null,
    playerState: AudioPlayerControl.PlayerState,
    playerControl: AudioPlayerControl? = null,
    showTimestamp: Boolean = false,
    playerProgress: Int,
    progressTimestamp: String,
    onPlayAudioClicked: () -> Unit,
    onItemMenuOptionSelected: (ConversationItemMenuFactory.ConversationItemMenuOption) -> Unit,
    getMenuOptions: List<ConversationItemMenuFactory.ConversationItemMenuOption>
) {
    // The 16 dp start inset places the incoming bubble off the leading edge, and CenterVertically
    // centers the timestamp against the bubble's height.
    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .testTag("IncomingAudioMessageBubbleView"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The controller and playerControl parameters default to null, so callers that omit them
        // pass null into the bubble.
        AudioMessageBubbleView(
            item = item,
            controller = playbackController,
            playerState = playerState,
            playerControl = playerControl,
            playerProgress = playerProgress,
            progressTimestamp = progressTimestamp,
            onPlayAudioClicked = onPlayAudioClicked,
            onItemMenuOptionSelected = onItemMenuOptionSelected,
            getMenuOptions = getMenuOptions
        )

        // Always composed, with showTimestamp (false by default) passed as isVisible, so whether
        // it appears is decided inside Timestamp.
        Timestamp(
            isVisible = showTimestamp,
            timestamp = item.timestampText
        )
    }
}
