/*
 * Renders the audio-message composer row from a view model's state. The entry composable passes
 * the state flow and a dispatch lambda to a stateless view, which switches on the recording
 * status. While recording, it shows the current recording position. Once recording has finished,
 * it wraps the draft file in an AudioPlayerControl adapter that turns player callbacks into
 * playback intents and keeps a saved local playback position for the duration label. The idle
 * status and any other status render nothing.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewModel
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewState
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl
import com.galvidex.utilities.date.PingerDateUtils

import kotlinx.coroutines.flow.StateFlow

import recording.RecordingStatus

import resources.SkuStringIds

@Composable
fun AudioMessageContentCreationComponent(
    viewModel: AudioMessageViewModel,
    pingerDateUtils: PingerDateUtils,
    audioMessageController: AudioMessageController
) {
    // The view depends only on the flow and a callback, so every user action reaches the view
    // model through dispatch.
    AudioMessageView(
        viewStateFlow = viewModel.stateFlow,
        onIntent = { intent: AudioMessageIntent ->
            viewModel.dispatch(intent)
        },
        audioMessageController = audioMessageController,
        pingerDateUtils = pingerDateUtils
    )
}

@Composable
fun AudioMessageView(
    viewStateFlow: StateFlow<AudioMessageViewState>,
    audioMessageController: AudioMessageController,
    pingerDateUtils: PingerDateUtils,
    onIntent: (AudioMessageIntent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Collecting inside the Row means each new state recomposes this content and re-evaluates
        // the status branch.
        val viewState by viewStateFlow.collectAsState()

        when (viewState.recordingStatus) {
            // No recording yet, so the row stays empty.
            RecordingStatus.IDLE -> {
            }

            RecordingStatus.RECORDING -> {
                AudioMessageRecordingView(viewState.recordingPosition)
            }

            RecordingStatus.RECORDING_FINISHED -> {
                // The saved position starts at the draft duration, so the label first shows the
                // full length. The initializer runs only the first time; afterwards only seeks and
                // playback end change it.
                var playbackPosition by rememberSaveable {
                    mutableLongStateOf(viewState.draftDuration)
                }
                // The adapter is rebuilt on each recomposition, so its methods read the latest
                // captured viewState.
                val audioPlayerControl = object : AudioPlayerControl {
                    override fun getAudioUrl() = viewState.draftPath

                    override fun getUrl() = viewState.draftPath

                    // The duration argument is ignored, and every progress update is treated as a
                    // seek on player id 0.
                    override fun onProgressChanged(duration: Int, position: Int) = onSeek(0, position)

                    // Each seek dispatches SeekTo and also moves the local position, so the label
                    // follows the player.
                    fun onSeek(playerId: Int, position: Int) {
                        onIntent(AudioMessageIntent.Playback.SeekTo(position.toLong()))
                        playbackPosition = position.toLong()
                    }

                    override fun onStateChanged(state: AudioPlayerControl.PlayerState) {
                        if (state != null) {
                            // This compares the state the view model last reported with the
                            // incoming one, so only a PLAYING to STOPPED change counts as the end
                            // of playback.
                            if (viewState.audioPlayerState == AudioPlayerControl.PlayerState.PLAYING &&
                                state == AudioPlayerControl.PlayerState.STOPPED
                            ) {
                                // Playback finished: rewind and show the full duration again.
                                onIntent(AudioMessageIntent.Playback.SeekTo(0L))
                                // The player rewinds to 0, but the label shows the full duration
                                // again instead of 0:00.
                                playbackPosition = viewState.draftDuration
                            }

                            // This is dispatched for every state change, after the end-of-playback
                            // check.
                            onIntent(AudioMessageIntent.Playback.PlayerStateChanged(state))
                        }
                    }

                    fun getDisplayText(): String {
                        return viewState.audioPlayerLabel
                    }
                }

                AudioMessageRecordingFinishedView(
                    viewState,
                    pingerDateUtils.formatDuration(playbackPosition / 1000L, SkuStringIds.duration_format_minutes),
                    onIntent = onIntent,
                    playerControl = audioPlayerControl,
                    playbackController = audioMessageController,
                )
            }

            else -> {
            }
        }
    }
}
