/*
 * Drives the composer's audio message as a sequence of intents. StartRecording starts the
 * recorder. Ticks update the shown time. StopRecording either deletes the file or keeps it as the
 * draft. Cancel deletes the draft. Send asks the composer to send. Each step writes a new view
 * state. Two fields, isRecording and path, are also mirrored into the AudioMessageDraft singleton
 * that ContentCreationViewModel combines into its own state and reads when sending. isSendEnabled
 * carries across every reset. Events are composer commands, wrapped so each is handled once.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel

import androidx.lifecycle.ViewModel
import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl
import com.galvidex.textfree.call.util.audio.recorder.AudioRecorder
import com.galvidex.utilities.date.PingerDateUtils
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import recording.RecordingStatus
import resources.SkuStringIds

/** The composer's audio message: recorded, its time shown, played back, cancelled or sent. Times in milliseconds. */
data class AudioMessageViewState(
    val recordingStatus: RecordingStatus = RecordingStatus.IDLE,
    val recordingPosition: String = "",
    val draftPath: String? = null,
    val draftDuration: Long = 0L,
    val audioPlayerLabel: String = "",
    val audioPlayerState: AudioPlayerControl.PlayerState = AudioPlayerControl.PlayerState.STOPPED,
    val playbackPosition: Int = 0,
    val isSendEnabled: Boolean = true,
)

/** What the composer's screen and the audio message's views tell its view model. */
sealed class AudioMessageIntent {
    /**
     * The recording's length so far in milliseconds, shown as the recording position.
     */
    data class RecordingTick(val duration: Long) : AudioMessageIntent()
    /**
     * Shows an existing file as the finished draft, the same way a kept recording is shown.
     */
    data class RestoreDraft(val path: String, val duration: Long) : AudioMessageIntent()
    data class SetSendEnabled(val isSendEnabled: Boolean) : AudioMessageIntent()

    sealed class AudioIntent : AudioMessageIntent() {
        data class StartRecording(val audioRecorder: AudioRecorder) : AudioIntent()
        data class Release(val audioRecorder: AudioRecorder) : AudioIntent()
        /**
         * With shouldDelete set, the file is removed and no draft remains. Otherwise the file and
         * its duration in milliseconds become the draft.
         */
        data class StopRecording(val filePath: String, val shouldDelete: Boolean, val duration: Long) : AudioIntent()
        /**
         * The controller may be null, in which case no playback is stopped.
         */
        data class CancelRecordingIntent(val audioMessageController: AudioMessageController?) : AudioIntent()
        data class SendRecordingIntent(val audioMessageController: AudioMessageController?) : AudioIntent()
    }

    sealed class Playback : AudioMessageIntent() {
        data class SeekTo(val position: Long) : Playback()
        data class PlayerStateChanged(val state: AudioPlayerControl.PlayerState) : Playback()
    }
}

/**
 * Records the composer's audio message ([AudioRecorder]), keeps the recording as the draft that the composer sends
 * ([AudioMessageDraft]), and has the composer send it ([ContentCreationEvent.SendText]).
 */
class AudioMessageViewModel @Inject constructor(
    private val audioMessageDraft: AudioMessageDraft,
    private val pingerDateUtils: PingerDateUtils,
) : ViewModel() {

    private val mutableState = MutableStateFlow(AudioMessageViewState())
    /**
     * With replay set to 1, a collector that subscribes late still receives the last event. Up to
     * 8 more are buffered, and beyond that the oldest are dropped, so tryEmit never suspends or
     * fails.
     */
    private val mutableEvents = MutableSharedFlow<ConsumeScope<ContentCreationEvent>>(
        replay = 1,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val stateFlow: StateFlow<AudioMessageViewState> get() = mutableState
    val events: SharedFlow<ConsumeScope<ContentCreationEvent>> get() = mutableEvents
    private val state get() = mutableState.value

    /**
     * The draft is a shared singleton, so it is reset here. A new composer then starts with no
     * recording and no pending file, even if an earlier one left values behind.
     */
    init {
        audioMessageDraft.isRecording.value = false
        audioMessageDraft.path.value = null
    }

    fun dispatch(intent: AudioMessageIntent) {
        when (intent) {
            is AudioMessageIntent.AudioIntent.StartRecording -> {
                intent.audioRecorder.start()
                // The state is rebuilt from defaults, so any earlier draft path, duration or
                // playback position is dropped. The recording time starts at format(0) and
                // isSendEnabled is kept.
                mutableState.value = AudioMessageViewState(RecordingStatus.RECORDING, format(0L), isSendEnabled = state.isSendEnabled)
                audioMessageDraft.isRecording.value = true
            }
            is AudioMessageIntent.RecordingTick -> mutableState.value = state.copy(recordingPosition = format(intent.duration))
            is AudioMessageIntent.AudioIntent.Release -> intent.audioRecorder.stop()
            is AudioMessageIntent.AudioIntent.StopRecording -> {
                // Recording is marked as over before the file is handled, in both branches.
                audioMessageDraft.isRecording.value = false
                // Deleting the file and then resetting leaves both this state and the shared draft
                // path empty.
                if (intent.shouldDelete) {
                    File(intent.filePath).delete()
                    reset()
                } else {
                    keepDraft(intent.filePath, intent.duration)
                }
            }
            is AudioMessageIntent.RestoreDraft -> keepDraft(intent.path, intent.duration)
            is AudioMessageIntent.SetSendEnabled -> mutableState.value = state.copy(isSendEnabled = intent.isSendEnabled)
            is AudioMessageIntent.AudioIntent.CancelRecordingIntent -> {
                intent.audioMessageController?.stop()
                // Deletes only a finished draft, since draftPath is set only by keepDraft. With no
                // draft, nothing is deleted.
                state.draftPath?.let { File(it).delete() }
                reset()
            }
            is AudioMessageIntent.AudioIntent.SendRecordingIntent -> {
                intent.audioMessageController?.stop()
                // ContentCreationEvent.SendText(null) asks the composer to send. The recording
                // reaches the message because the composer reads AudioMessageDraft.path, which is
                // still set here. The composer clears that path itself once the media is ready.
                mutableEvents.tryEmit(ConsumeScope(ContentCreationEvent.SendText(null)))
                // Only this view's state is reset, and isSendEnabled is kept. The shared path is
                // left for the composer to consume.
                mutableState.value = AudioMessageViewState(isSendEnabled = state.isSendEnabled)
            }
            is AudioMessageIntent.Playback.SeekTo -> mutableState.value = state.copy(playbackPosition = intent.position.toInt())
            is AudioMessageIntent.Playback.PlayerStateChanged -> mutableState.value = state.copy(audioPlayerState = intent.state)
        }
    }

    private fun keepDraft(path: String, duration: Long) {
        // Marks the recording as finished and shows its length as the player label. Publishing the
        // path then sets isAudioPending in the composer's state.
        mutableState.value = state.copy(
            recordingStatus = RecordingStatus.RECORDING_FINISHED,
            draftPath = path,
            draftDuration = duration,
            audioPlayerLabel = format(duration),
        )
        audioMessageDraft.path.value = path
    }

    private fun reset() {
        // Returns to defaults but keeps isSendEnabled, and clears the shared path so the composer
        // sends no audio.
        mutableState.value = AudioMessageViewState(isSendEnabled = state.isSendEnabled)
        audioMessageDraft.path.value = null
    }

    /**
     * Integer division turns milliseconds into whole seconds before formatting. For example,
     * 65,900 ms becomes 65 s, and anything under 1,000 ms becomes 0.
     */
    private fun format(millis: Long) = pingerDateUtils.formatDuration(millis / 1000L, SkuStringIds.duration_format_minutes)
}
