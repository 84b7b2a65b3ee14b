/*
 * Feeds player callbacks into the Compose state shared with the audio item view. The player asks
 * it for the message's URL and reports position and state changes, which it writes into those
 * state holders so the bubble redraws.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.galvidex.textfree.call.util.AudioPlayerControl as PlayerControl

import message.AudioMessageUiModel

internal class AudioPlaybackListener(
    private val item: AudioMessageUiModel,
    private val playerState: MutableState<PlayerControl.PlayerState>,
    private val playerProgress: MutableIntState,
    private val displayTime: MutableLongState,
) : PlayerControl {

    override fun getAudioUrl(): String = item.audioUrl

    override fun getUrl(): String = item.audioUrl

    /**
     * The total duration argument is ignored, and the position is stored in milliseconds both as
     * the progress value and as the displayed time.
     */
    override fun onProgressChanged(totalDurationInMillis: Int, currentPositionInMillis: Int) {
        displayTime.longValue = currentPositionInMillis.toLong()
        playerProgress.intValue = currentPositionInMillis
    }

    override fun onStateChanged(state: PlayerControl.PlayerState) {
        state ?: return

        // Playback finished: reset the progress and show the full duration again
        if (playerState.value == PlayerControl.PlayerState.PLAYING && state == PlayerControl.PlayerState.STOPPED) {
            playerProgress.intValue = 0
            displayTime.longValue = item.totalDuration.toLong()
        }
        // Assigned only after the check, which needs the previous state. A stop that follows any
        // state other than PLAYING leaves the progress and time where they were.
        playerState.value = state
    }
}
