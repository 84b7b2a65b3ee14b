/*
 * Renders one text message as a full-width column aligned to the end for outgoing messages and to
 * the start for incoming ones. It stacks optional media, the direction-specific body, a row with
 * attribution and member name, and an animated link-preview area. Link previews live in remembered
 * state seeded from linkPreviews; while that state is empty, a coroutine fetches previews for the
 * message text and stores them, which makes the preview area appear. Actions from the body and the
 * previews are wrapped as ComposeEvent values and sent through the single onClick callback.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import kotlinx.coroutines.launch
import linkpreview.LinkPreview
import message.TextMessageUIModel as TextMessageUiModel

@Composable
fun TextMessage(
    modifier: Modifier = Modifier,
    messageData: TextMessageUiModel,
    linkPreviews: List<LinkPreview> = emptyList(),
    showTimestamps: Boolean,
    getPreviewLinkSideEffect: suspend (Long, CharSequence?) -> List<LinkPreview>,
    mediaComponent: @Composable () -> Unit,
    getClickMenuOptions: (String) -> List<ConversationItemMenuFactory.ConversationItemMenuOption>,
    getLongClickMenuOptions: (String) -> List<ConversationItemMenuFactory.ConversationItemMenuOption>,
    onClick: (ComposeEvent) -> Unit = {},
) {
    val scope = rememberCoroutineScope()

    val isOutgoing = messageData.textItemModel.isOutgoing

    // remember has no key, so this state is seeded from linkPreviews only on first composition;
    // after that only the fetch below changes it.
    val previews = remember {
        mutableStateOf(linkPreviews)
    }

    val hasBody = messageData.textItemModel.body.isNotBlank()

    val bodyTopMargin = if (hasBody) 3.dp else 0.dp
    // Shadows the parameter so that any message with a non-blank body never shows timestamps; only
    // blank-body messages pass the caller's choice through.
    val showTimestamps = if (hasBody) false else showTimestamps

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = if (isOutgoing) Alignment.End else Alignment.Start
    ) {
        if (hasBody) {
            mediaComponent()
        }
        when {
            // The condition reduces to "timestamp non-empty or body empty": with timestamp "" and
            // body "hi" no body is drawn, while with timestamp "" and body "" it is.
            messageData.formattedTimestamp.isNotEmpty() || (messageData.formattedTimestamp.isEmpty() && messageData.textItemModel.body.isEmpty()) -> {
                if (isOutgoing) {
                    OutgoingTextMessageBody(
                        modifier = Modifier.padding(top = bodyTopMargin),
                        messageData = messageData,
                        showTimestamps = showTimestamps,
                        onExclamationMarkClicked = {
                            onClick(ComposeEvent.ExclamationMarkClicked)
                        },
                        onItemMenuOptionSelected = {
                            onClick(ComposeEvent.ItemMenuOptionSelected(it))
                        },
                        getClickMenuOptions = getClickMenuOptions,
                        getLongClickMenuOptions = getLongClickMenuOptions,
                    )
                } else {
                    IncomingTextMessageBody(
                        modifier = Modifier.padding(top = bodyTopMargin),
                        messageData = messageData,
                        showTimestamps = showTimestamps,
                        onItemMenuOptionSelected = {
                            onClick(ComposeEvent.ItemMenuOptionSelected(it))
                        },
                        getClickMenuOptions = getClickMenuOptions,
                        getLongClickMenuOptions = getLongClickMenuOptions,
                    )
                }
            }
        }

        Row(
            horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
        ) {
            messageData.attributionInfo?.let { info ->
                TextMessageAttribution(info = info)
            }

            when {
                // At most one name is shown, chosen by direction; a null or blank name for that
                // direction shows nothing.
                !isOutgoing && !messageData.textItemModel.incomingText.isNullOrBlank() -> {
                    ItemMemberName(
                        memberName = messageData.textItemModel.incomingText,
                    )
                }

                !messageData.textItemModel.outgoingText.isNullOrBlank() && isOutgoing -> {
                    ItemMemberName(
                        memberName = messageData.textItemModel.outgoingText,
                    )
                }
            }
        }

        AnimatedVisibility(
            visible = previews.value.isNotEmpty(),
        ) {
            LinkPreview(
                previews = previews.value,
                onClick = {
                    onClick(ComposeEvent.LinkPreviewClicked(url = it))
                }
            )
        }

        // The effect is only composed while previews are empty; once a non-empty result is stored,
        // it leaves composition, and it restarts whenever the text key changes while previews are
        // still empty.
        if (previews.value.isEmpty()) {
            LaunchedEffect(messageData.textItemModel.text) {
                // The work runs in the remembered scope of TextMessage rather than the effect's
                // own scope, so cancelling the effect does not cancel a fetch already launched.
                scope.launch {
                    val messageTimeStamp = messageData.textItemModel.timestamp
                    val text = messageData.textItemModel.text
                    // An empty result keeps the preview area hidden and leaves the fetch effect in
                    // place.
                    previews.value = getPreviewLinkSideEffect(messageTimeStamp, text)
                }
            }
        }
    }
}
