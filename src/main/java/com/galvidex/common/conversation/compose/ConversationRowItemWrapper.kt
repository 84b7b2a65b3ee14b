/*
 * Lays out one conversation message row, vertically centred: the caller's content sits in the
 * middle, with a timestamp before it for left-aligned messages or after it for right-aligned ones.
 * An error mark goes just before the content whenever the model asks for it, on either side.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import message.TextMessageUIModel as TextMessageUiModel

@Composable
fun ConversationRowItemWrapper(
    textMessageItemModel: TextMessageUiModel,
    showTimestamps: Boolean,
    onExclamationMarkClicked: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Only one of the two timestamp branches runs for a given alignment. showTimestamps is
        // passed through to Timestamp instead of skipping the call.
        if (textMessageItemModel.textItemModel.isLeftAligned) {
            Timestamp(
                modifier = Modifier.testTag("left timestamp"),
                isVisible = showTimestamps,
                timestamp = textMessageItemModel.textItemModel.timeStamp
            )
        }
        if (textMessageItemModel.isExclamationMarkVisible) {
            ErrorMark(onErrorMarkClicked = onExclamationMarkClicked)
        }

        content()

        if(!textMessageItemModel.textItemModel.isLeftAligned) {
            Timestamp(
                modifier = Modifier.testTag("right timestamp"),
                isVisible = showTimestamps,
                timestamp = textMessageItemModel.textItemModel.timeStamp
            )
        }
    }
}
