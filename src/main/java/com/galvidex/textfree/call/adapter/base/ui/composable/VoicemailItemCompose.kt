/*
 * Renders a voicemail row with an optional transcription, a "Voicemail" label with a Play/Stop
 * toggle, and a timestamp. Tapping the transcription toggles a list of its options. Picking one
 * closes the list and hands the option to handleClick. Playback runs through voicemailController.
 * The row keeps its own remembered player state, which is set on tap and then overwritten by the
 * controller's state callbacks. An item that is not a VoicemailEventUiModel shows neither the
 * transcription nor the playback controls.
 */
package com.galvidex.textfree.call.adapter.base.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callitems.VoicemailItemType
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.common.conversation.compose.Timestamp
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import com.galvidex.textfree.call.util.AudioPlayerControl
import com.galvidex.textfree.call.util.VoicemailController
import voicemail.VoicemailEventUiModel
import voicemail.VoicemailTranscriptionUiModel
import voicemailintents.VoicemailIntent

/**
 * A voicemail's row: "Voicemail", its time, and Play (through [voicemailController]) or Stop while it
 * plays; a voicemail's transcription shows its text, and a tap on it shows the transcription's options below it.
 */
@Composable
fun VoicemailItemCompose(
    item: VoicemailItemType,
    showTimestamps: Boolean,
    formatTime: (Long) -> String,
    voicemailController: VoicemailController,
    menuCreator: (VoicemailItemType) -> List<ConversationItemMenuOption>,
    transcriptionMenuCreator: (VoicemailItemType, VoicemailTranscriptionUiModel) -> List<ConversationItemMenuOption>,
    handleClick: (ConversationItemMenuOption) -> Unit,
    dispatch: (VoicemailIntent) -> Unit,
) {
    // The safe cast makes each section below optional: for any other VoicemailItemType, model is
    // null and both blocks are skipped.
    val model = item as? VoicemailEventUiModel
    // Starts as STOPPED when the row enters composition. It is remembered so the Play/Stop label
    // survives recompositions, and the player callback writes into this same state object.
    val state = remember { mutableStateOf(AudioPlayerControl.PlayerState.STOPPED) }
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp).testTag("Voicemail")) {
        model?.transcription?.let { transcription ->
            var options by remember { mutableStateOf(emptyList<ConversationItemMenuOption>()) }
            Text(
                text = transcription.transcription,
                modifier = Modifier.clickable {
                    // The first tap builds the options from transcriptionMenuCreator and the next
                    // tap clears them. If the creator returns an empty list, nothing appears and
                    // the next tap asks again.
                    options = if (options.isEmpty()) transcriptionMenuCreator(item, transcription) else emptyList()
                },
            )
            options.forEach { option ->
                Text(
                    text = stringResource(option.labelResId),
                    color = AppTheme.colors.primary,
                    modifier = Modifier.padding(vertical = 4.dp).clickable {
                        // The list is closed before the pick is passed on, so it disappears
                        // whatever handleClick does.
                        options = emptyList()
                        handleClick(option)
                    },
                )
            }
        }
        model?.voicemail?.let { voicemail ->
            Row {
                Text(text = stringResource(R.string.voicemail), color = AppTheme.colors.primaryText, fontSize = 16.sp)
                // playing is read at composition, so the click handler acts on the state shown
                // when the label was drawn.
                val playing = state.value == AudioPlayerControl.PlayerState.PLAYING
                Text(
                    text = stringResource(if (playing) R.string.stop else R.string.play),
                    modifier = Modifier.padding(start = 12.dp).clickable {
                        if (playing) {
                            voicemailController.stopPlayback()
                            state.value = AudioPlayerControl.PlayerState.STOPPED
                        } else {
                            // The anonymous control returns voicemail.text for both URLs and
                            // routes every player state change back into state. Progress updates
                            // are ignored.
                            voicemailController.startPlayback(object : AudioPlayerControl {
                                override fun getAudioUrl() = voicemail.text
                                override fun getUrl() = voicemail.text
                                override fun onStateChanged(newState: AudioPlayerControl.PlayerState) {
                                    state.value = newState
                                }
                                override fun onProgressChanged(duration: Int, position: Int) {}
                            }, 0)
                            // This is set after startPlayback returns, so the label flips to Stop
                            // at once. If the controller already reported a state during the call,
                            // this line overwrites it with PLAYING.
                            state.value = AudioPlayerControl.PlayerState.PLAYING
                        }
                    },
                    color = AppTheme.colors.primary,
                )
            }
        }
        // When the model is missing, its date comes back null, and orEmpty passes an empty string
        // instead.
        Timestamp(isVisible = showTimestamps, timestamp = model?.date.orEmpty())
    }
}
