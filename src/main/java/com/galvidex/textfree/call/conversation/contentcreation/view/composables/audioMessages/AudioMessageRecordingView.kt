/*
 * Draws the bar shown while an audio message is being recorded: the elapsed time on the left, a
 * sound wave image in the middle and a record icon on the right. The timestamp string is shown
 * exactly as passed in, and the view keeps no state apart from the remembered infinite transition.
 * The wave's alpha runs linearly from 1 to 0.2 over 1500 ms and then back again, because of
 * RepeatMode.Reverse. That makes a 3000 ms pulse that repeats for as long as the view stays
 * composed. The wave has weight 1f, so it takes all width left between the text and the 28 dp
 * icon, and a longer timestamp narrows it.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppFontFamily
import com.galvidex.base.ui.theme.AppTheme
import resources.R

/** Returns a composable audio message recording view item */
@Composable
fun AudioMessageRecordingView(
    timestamp: String,
) {
    // Fixed 40 dp tall row; its Top alignment never takes effect in practice, since each of the
    // three children sets CenterVertically itself.
    Row(
        modifier = Modifier
            .testTag("audio_message_preview")
            .fillMaxWidth()
            .height(40.dp)
            .graphicsLayer {
                // Clipping in a graphics layer placed before background makes the surface color be
                // drawn inside the rounded shape; moving background above this layer in the chain
                // would leave the corners square.
                clip = true
                // The shape only changes drawing because clip is set to true on the line above;
                // with clip false the 16 dp radius would be ignored.
                shape = RoundedCornerShape(16.dp)
            }
            .background(color = AppTheme.colors.surface),
        verticalAlignment = Alignment.Top,
        content = {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 10.dp)
                    .testTag("AudioMessage_Duration"),
                text = timestamp,
                color = AppTheme.colors.text,
                fontFamily = AppFontFamily,
                fontSize = 16.sp
            )

            val infiniteTransition = rememberInfiniteTransition()

            val alpha by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 0.2f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1500, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )

            Image(
                painter = painterResource(id = R.drawable.ic_sound_wave),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .height(18.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .padding(start = 10.dp, end = 10.dp)
                    .graphicsLayer { this.alpha = alpha }
                    .testTag("ic_sound_wave")
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_audio_record),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .width(28.dp)
                    .height(28.dp)
                    .align(Alignment.CenterVertically)
                    .testTag("ic_audio_record"),
                tint = AppTheme.colors.icon
            )
        }
    )
}
