/*
 * Draws one audio message as a fixed-height rounded row holding a play/pause control, a sound wave
 * and a progress timestamp, plus a dropdown menu opened by long-press. Player state, progress and
 * timestamp all come from the caller; the only state kept here is whether the menu is open.
 * Colours are picked from the message direction, and the same bubble colour is reused by the
 * button, the inactive part of the wave and the timestamp. When a menu option is chosen it is
 * forwarded to the caller, and a PLAY option chosen during playback also stops the controller.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.composables.DropdownMenuContent
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl
import com.galvidex.textfree.call.util.AudioPlayerControl.PlayerState
import message.AudioMessageUiModel
import chat.MessageDirection

/**
 * Displays the Audio Message Bubble responsible for playing an audio message.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AudioMessageBubbleView(
    item: AudioMessageUiModel,
    controller: AudioMessageController? = null,
    playerState: PlayerState,
    playerControl: AudioPlayerControl? = null,
    playerProgress: Int,
    onPlayAudioClicked: () -> Unit,
    progressTimestamp: String,
    onItemMenuOptionSelected: (ConversationItemMenuFactory.ConversationItemMenuOption) -> Unit,
    getMenuOptions: List<ConversationItemMenuFactory.ConversationItemMenuOption>
) {
    // Kept across recompositions; set to true by long-press and set back to false after any
    // selection, including a null one.
    var expandedMenu by remember { mutableStateOf(false) }

    // Outgoing and incoming messages take different bubble colours; this one value tints the
    // play/pause control, the inactive wave and the timestamp.
    val color = if (item.messageDirection == MessageDirection.OUT) AppTheme.colors.outgoingBubble
    else AppTheme.colors.incomingBubble

    // maxMessageWidth is treated as pixels and converted with the current density, so 300 px at
    // density 2 gives 150 dp; clip comes before background so the fill follows the 12 dp corners.
    val fillMaxWidthModifier = Modifier
        .testTag("audio_message_bubble")
        .height(54.dp)
        .width(with(LocalDensity.current) { item.maxMessageWidth.toDp() })
        .clip(RoundedCornerShape(12.dp))

    // The row is filled with the border colour for its direction, not with the bubble colour
    // chosen above.
    val containerModifier = if (item.messageDirection == MessageDirection.OUT)
        fillMaxWidthModifier.background(color = AppTheme.colors.outgoingBubbleBorder)
    else
        fillMaxWidthModifier.background(color = AppTheme.colors.incomingBubbleBorder)

    // combinedClickable needs an onClick, so an empty one is passed and only long-press has an
    // effect.
    Row(
        modifier = containerModifier.combinedClickable(
            onLongClick = { expandedMenu = true },
            onClick = {}
        )
    ) {
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            AudioMessagePlayPauseView(
                modifier = Modifier.padding(
                    start = 10.dp,
                ),
                playerControl = playerControl,
                playerState = playerState,
                playerProgress = playerProgress,
                color = color,
                size = 24.dp,
                playbackController = controller,
                onPlayAudioClicked = onPlayAudioClicked
            )
        }
        // weight(1f) gives the wave all width left over after the play/pause box and the timestamp
        // box.
        Box(
            modifier = Modifier
                .height(18.dp)
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(start = 10.dp, end = 10.dp)
        ) {
            // Soundwave detailed composable
            AudioMessageSoundWaveView(
                playerState = playerState,
                colorAudioWaveActive = if (item.messageDirection == MessageDirection.OUT)
                    AppTheme.colors.outgoingBubbleText
                else
                    AppTheme.colors.incomingBubbleText,
                colorAudioWaveInactive = color,
                playerProgress = playerProgress,
                totalDuration = item.totalDuration,
            )
        }
        // Progress timestamp detailed composable
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            AudioMessageProgressTimestampView(
                modifier = Modifier.padding(end = 10.dp),
                color = color,
                timestamp = progressTimestamp,
                fontSize = 14.sp
            )
        }
        Box {
            DropdownMenuContent(
                expanded = expandedMenu,
                options = getMenuOptions,
                optionName = { LocalContext.current.getString(it.labelResId) },
                onItemSelected = {
                    if(it != null){
                        onItemMenuOptionSelected(it)
                        // playerState is the value captured when this composition ran, so the stop
                        // check uses the state shown on screen.
                        if(it.action == ConversationItemMenuFactory.Action.PLAY
                            && playerState == PlayerState.PLAYING
                            && controller != null){
                            controller.stop()
                        }
                    }
                    expandedMenu = false
                }
            )
        }
    }
}
