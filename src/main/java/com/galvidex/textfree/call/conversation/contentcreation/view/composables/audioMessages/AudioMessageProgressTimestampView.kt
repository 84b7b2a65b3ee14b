/*
 * Shows an audio message timestamp as centred text in its enclosing box, using the app font family
 * and the caller's colour and font size. The string is shown exactly as passed, with no formatting
 * here.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.TextUnit
import com.galvidex.base.ui.theme.AppFontFamily

@Composable
internal fun BoxScope.AudioMessageProgressTimestampView(
    color: Color,
    timestamp: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
) {
    // The fixed test tag lets UI tests find this text.
    Text(
        text = timestamp,
        modifier = modifier
            .align(Alignment.Center)
            .testTag("AudioMessage_Duration"),
        color = color,
        fontSize = fontSize,
        fontFamily = AppFontFamily,
    )
}
