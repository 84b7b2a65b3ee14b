/*
 * Draws a message bubble around LinkClickableText, capped at messageWidth, with background and
 * text colours picked from the app theme by isOutbound.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvidex.base.ui.theme.AppTheme as AppColorsTheme

@Composable
fun ItemText(
    messageWidth: Dp,
    message: String,
    isOutbound: Boolean,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit
) {
    // Modifier order matters here. widthIn caps the whole bubble, including its padding. The
    // background is drawn before the padding, so the fill with 10dp rounded corners also covers
    // the 10dp horizontal and 8dp vertical inner space. The long-click handler turns a null string
    // from LinkClickableText into an empty string.
    LinkClickableText(
        modifier = Modifier
            .widthIn(min = 0.dp, max = messageWidth)
            .background(
                color = if (isOutbound) {
                    AppColorsTheme.colors.outboundBubbleBackground
                } else {
                    AppColorsTheme.colors.inboundBubbleBackground
                },
                shape = RoundedCornerShape(10.dp)
            )
            .padding(
                horizontal = 10.dp,
                vertical = 8.dp
            )
            .testTag("ItemText"),
        message = message,
        textColor = if (isOutbound) {
            AppColorsTheme.colors.outboundMessageText
        } else {
            AppColorsTheme.colors.inboundMessageText
        },
        onClick = onClick,
        onLongClick = { onLongClick(it.orEmpty()) }
    )
}
