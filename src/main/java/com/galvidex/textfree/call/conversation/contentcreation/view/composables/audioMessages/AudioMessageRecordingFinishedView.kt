/*
 * Renders the bar shown once an audio message has been recorded. It turns taps into
 * AudioMessageIntent values passed to onIntent instead of acting on them itself. A rounded pill
 * holds a cancel icon, the elapsed timestamp, a waveform and a play/pause control, and a send icon
 * sits to its right. All displayed data comes from viewState and timestamp, so the caller redraws
 * the bar by supplying new values. The same playbackController goes to the play/pause view and
 * into both the cancel and send intents, so the intent handler gets the controller used for
 * playback.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewState
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl

@Composable
fun AudioMessageRecordingFinishedView(
    viewState: AudioMessageViewState,
    timestamp: String,
    onIntent: (AudioMessageIntent) -> Unit,
    playerControl: AudioPlayerControl? = null,
    playbackController: AudioMessageController? = null,
) {
    // The outer row gives the pill weight(1f), so the pill takes all the width left after the 24dp
    // send icon and the 10dp gap.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            modifier = Modifier
                .height(40.dp)
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(AppTheme.colors.primary)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_clear),
                contentDescription = null,
                modifier = Modifier
                    .testTag("ic_cancel_audio_message")
                    .size(28.dp)
                    .clickable {
                        // Cancel has no enabled flag and always fires, unlike send, and hands the
                        // playback controller to the intent handler.
                        onIntent(AudioMessageIntent.AudioIntent.CancelRecordingIntent(playbackController))
                    },
                tint = AppTheme.colors.onSurface,
            )
            // The timestamp string is shown exactly as given; no formatting happens here.
            Box { AudioMessageProgressTimestampView(AppTheme.colors.onSurface, timestamp, fontSize = 16.sp) }
            // weight(1f) gives the waveform whatever pill width remains after the fixed 28dp icons
            // and the timestamp, so a wider timestamp shrinks the waveform.
            Box(
                modifier = Modifier
                    .height(18.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically),
            ) {
                // The draft duration is converted with toInt() before it reaches the waveform,
                // which also receives playbackPosition and the active and inactive colours.
                AudioMessageSoundWaveView(viewState.audioPlayerState, colorAudioWaveInactive = AppTheme.colors.waveform, colorAudioWaveActive = AppTheme.colors.onSurface, viewState.draftDuration.toInt(), viewState.playbackPosition)
            }

            Box { AudioMessagePlayPauseView(
                viewState.audioPlayerState,
                playerControl = playerControl,
                viewState.playbackPosition,
                AppTheme.colors.onSurface,
                size = 28.dp,
                playbackController = playbackController,
            ) }
        }

        // Send depends on isSendEnabled in two places: when the flag is false, clicks are ignored
        // and the tint switches to the disabled colour.
        Icon(
            painter = painterResource(R.drawable.ic_send),
            contentDescription = stringResource(id = R.string.logs_btn_send),
            modifier = Modifier
                .testTag("ic_send_message")
                .width(24.dp)
                .height(24.dp)
                .align(Alignment.CenterVertically)
                .clickable(enabled = viewState.isSendEnabled) {
                    // Like cancel, send puts playbackController into its intent.
                    onIntent(AudioMessageIntent.AudioIntent.SendRecordingIntent(playbackController))
                },
            tint = if (viewState.isSendEnabled) AppTheme.colors.primary else AppTheme.colors.disabled,
        )
    }
}
