/*
 * Draws playback progress as two copies of the same sound wave image, a full-width base layer and
 * an active-colored layer whose width is the played fraction. The two images are emitted one after
 * the other with no container here, so they overlap only when the caller places them in a stacking
 * layout. The fraction is animated from playerProgress and totalDuration, and playerState chooses
 * how it moves between updates.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import com.galvidex.textfree.call.util.AudioPlayerControl
import resources.R

/**
 * Audio message sound wave, with the played part drawn on top
 * in the active color
 */
@Composable
fun AudioMessageSoundWaveView(
    playerState: AudioPlayerControl.PlayerState,
    colorAudioWaveInactive: Color, // Color of empty sound wave
    colorAudioWaveActive: Color, // Color of full sound wave
    totalDuration: Int,
    playerProgress: Int // Current progress (from 0 to totalDuration)
) {

    // Fraction of the wave already played; for example, 3000 of 12000 gives 0.25, so the active
    // layer covers a quarter of the width.
    val size by animateFloatAsState(
        targetValue = if (totalDuration != 0 && playerProgress != 0) {
            // Float divided by Int is float division, so the result is not truncated to 0.
            playerProgress.toFloat() / totalDuration
        } else {
            // Either value being zero yields 0f, which keeps an infinite or NaN fraction out of
            // fillMaxWidth when totalDuration is 0.
            0f
        },
        animationSpec = if (playerState == AudioPlayerControl.PlayerState.STOPPED) {
            // When stopped the width jumps straight to its target, for example back to 0, instead
            // of sliding there.
            snap()
        } else {
            // During playback a 50 ms linear tween smooths the steps between successive progress
            // updates.
            tween(
                durationMillis = 50,
                easing = LinearEasing
            )
        },
        label = "sound wave animation"
    )

    // Inactive Layer
    Image(
        painter = painterResource(id = R.drawable.ic_sound_wave),
        contentDescription = null,
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(
            color = if (playerProgress == 0) {
                // At zero progress the active layer has zero width, so the base layer is tinted
                // active and the whole wave shows in the active color.
                colorAudioWaveActive
            } else {
                // Once playback has progressed, the base shows the unplayed color and the overlay
                // paints the played part on top of it.
                colorAudioWaveInactive
            }
        ),
        modifier = Modifier
            .fillMaxWidth()
            .testTag("ic_sound_wave")
    )
    // Active Layer
    Image(
        painter = painterResource(id = R.drawable.ic_sound_wave),
        contentDescription = null,
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(
            color = colorAudioWaveActive
        ),
        modifier = Modifier
            .fillMaxWidth(fraction = size)
            .testTag("ic_sound_wave")
    )
}
