/*
 * Renders one audio message row in a conversation and picks an outgoing or incoming bubble from
 * the item's direction. Playback state, progress and display time live in saved Compose state.
 * That state is shared with an AudioPlaybackListener, which the playback controller updates while
 * audio plays, and those writes recompose the bubble. The display time is held in milliseconds and
 * turned into whole seconds before formatting. Incoming items can also show an attached text body,
 * whose menu options come from the menu factory, with any extracted link resolved first.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvidex.common.conversation.compose.IncomingTextMessageBody
import com.galvidex.common.conversation.compose.ItemMemberName
import com.galvidex.common.util.LinksManager
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.AudioPlayerControl as PlayerControl

import message.AudioMessageUiModel

@Composable
fun AudioMessageConversationItemView(
    item: AudioMessageUiModel,
    playbackController: AudioMessageController,
    timeFormatter: (Long) -> String,
    showTimestamp: Boolean,
    onPlayAudioClicked: () -> Unit,
    onExclamationMarkClicked: () -> Unit,
    onItemMenuOptionSelected: (ConversationItemMenuFactory.ConversationItemMenuOption) -> Unit,
    getAudioMenuOptions: List<ConversationItemMenuFactory.ConversationItemMenuOption>,
    linksManager: LinksManager,
    conversationItemMenuFactory: ConversationItemMenuFactory,
) {

    // rememberSaveable keeps these values across activity recreation, so a bubble does not lose
    // its position or state on a configuration change.
    val playerState = rememberSaveable(init = { mutableStateOf(PlayerControl.PlayerState.STOPPED) })
    val playerProgress = rememberSaveable(init = { mutableIntStateOf(0) })
    // Starts at the full duration so the idle bubble shows the message length, for example 65000
    // ms is passed to the formatter as 65.
    val displayTime = rememberSaveable(init = { mutableLongStateOf(item.totalDuration.toLong()) })

    // No keys are given, so the listener is built once for this composition slot and keeps the
    // item it was first given. Its state holders are the same objects read below, so its writes
    // drive recomposition here.
    val playerListener = remember {
        androidx.compose.runtime.derivedStateOf {
            AudioPlaybackListener(
                item = item,
                playerState = playerState,
                playerProgress = playerProgress,
                displayTime = displayTime
            )
        }
    }.value

    if (item.conversationItemModel.isOutgoing) {
        Column(
            horizontalAlignment = Alignment.End,
        ) {

            // Reading the state values here subscribes this composable to them. Integer division
            // truncates, so 12500 ms is formatted as 12.
            OutgoingAudioMessageBubbleView(
                item,
                playerState.value,
                playerListener,
                playbackController,
                playerProgress.intValue,
                showTimestamp,
                timeFormatter(displayTime.longValue / 1000L),
                onPlayAudioClicked,
                onExclamationMarkClicked,
                onItemMenuOptionSelected,
                getAudioMenuOptions
            )

            // Footer text below the outgoing bubble, if any
            item.conversationItemModel.outgoingText?.let { footerText ->
                ItemMemberName(
                    Modifier.padding(end = 16.dp),
                    footerText
                )
            }
        }
    } else {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // Gets the same state as the outgoing bubble but in a different argument order, and
            // takes no exclamation-mark callback.
            IncomingAudioMessageBubbleView(
                item,
                playbackController,
                playerState.value,
                playerListener,
                showTimestamp,
                playerProgress.intValue,
                timeFormatter(displayTime.longValue / 1000L),
                onPlayAudioClicked,
                onItemMenuOptionSelected,
                getAudioMenuOptions
            )

            // Text message that belongs to this audio item
            if (item.textMessageUIModel != null) {
                // Read during composition because the option lambdas below run later, outside
                // composition, where a CompositionLocal cannot be read.
                val context = androidx.compose.ui.platform.LocalContext.current
                IncomingTextMessageBody(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 3.dp),
                    item.textMessageUIModel,
                    showTimestamp,
                    onItemMenuOptionSelected,
                    { extractedUrl ->
                        val url = extractedUrl?.let {
                            // When no URL was extracted, url stays null and the text options are
                            // built without a link.
                            linksManager.resolveLink(it, context)
                        }
                        conversationItemMenuFactory.getTextOptions(item.textMessageUIModel, url)
                    },
                    {
                        // Link-specific options are built from the text model alone, without the
                        // resolved URL.
                        conversationItemMenuFactory.getLinkOptions(item.textMessageUIModel)
                    }
                )
            }

            // Footer text below the incoming bubble, if any
            item.conversationItemModel.incomingText?.let { footerText ->
                ItemMemberName(
                    Modifier.padding(start = 16.dp),
                    footerText
                )
            }
        }
    }
}
