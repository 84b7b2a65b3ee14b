/*
 * Draws a play or pause icon centred in its enclosing box and turns taps on it into playback
 * commands. The icon and its accessibility label come from the current player state. A tap sends
 * pause or play through the optional controller, and the caller is told about a play tap. The view
 * keeps no playback state of its own.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl
import resources.R

@Composable
internal fun BoxScope.AudioMessagePlayPauseView(
    playerState: AudioPlayerControl.PlayerState,
    playerControl: AudioPlayerControl?,
    playerProgress: Int,
    color: Color,
    size: Dp,
    modifier: Modifier = Modifier,
    playbackController: AudioMessageController? = null,
    onPlayAudioClicked: (() -> Unit)? = null,
) {
    // Any state other than PLAYING, including paused or stopped, gets the play icon and play
    // description, so the icon shows the action a tap will take.
    val (iconDRes, contentDescription) = when (playerState) {
        AudioPlayerControl.PlayerState.PLAYING -> Pair(R.drawable.ic_pause, stringResource(R.string.audio_message_pause))
        else -> Pair(R.drawable.ic_play, stringResource(R.string.audio_message_play))
    }
    Image(
        painter = painterResource(id = iconDRes),
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .align(Alignment.Center)
            .testTag("ic_play_pause_audio")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    when (playerState) {
                        AudioPlayerControl.PlayerState.PLAYING -> {
                            playbackController?.pause()
                        }

                        else -> {
                            // Without a controller, a tap in a non-playing state does nothing and
                            // onPlayAudioClicked is skipped. The callback runs only after play is
                            // called with the current progress.
                            playbackController?.let {
                                it.play(playerControl, playerProgress)
                                onPlayAudioClicked?.invoke()
                            }
                        }
                    }
                },
            ),
        colorFilter = ColorFilter.tint(color = color),
    )
}
