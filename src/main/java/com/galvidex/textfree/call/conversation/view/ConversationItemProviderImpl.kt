/*
 * Draws each conversation row in Jetpack Compose by picking a composable from the runtime type of
 * the item, then turns taps, menu choices, media and voicemail events into intents sent to a
 * ConversationViewModel. setViewModel must be called before any row is composed, because every
 * callback reads the lateinit viewModel field. The same injected controllers, menu factory and
 * links manager are handed down to every row, so all rows share them. release ends that shared
 * audio and voicemail state when the screen is finished with.
 */
package com.galvidex.textfree.call.conversation.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import callitems.CallEventItemType
import callitems.VoicemailItemType
import com.galvidex.common.conversation.compose.ComposeEvent
import com.galvidex.common.conversation.compose.DaySeparator
import com.galvidex.common.conversation.compose.TextMessage
import com.galvidex.common.conversation.compose.MediaContainer
import com.galvidex.common.conversation.domain.PreviewLinkSessionCache
import com.galvidex.common.conversation.usecase.GetLinkPreviewsForTextMessage
import com.galvidex.common.util.LinksManager
import com.galvidex.textfree.call.adapter.base.ui.composable.CallEvent
import com.galvidex.textfree.call.adapter.base.ui.composable.VoicemailItemCompose
import com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages.AudioMessageConversationItemView
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationAction
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationViewModel
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.VoicemailController
import com.galvidex.utilities.date.PingerDateUtils
import com.galvidex.utilities.network.NetworkUtils
import conversationitems.ComposeItem
import conversationitems.DayItemType
import conversation.MessageItem as MessageItemType
import conversationitems.SpacerItemType
import debuglog.DebugLog
import javax.inject.Inject
import linkpreview.LinkPreview
import media.MediaType
import media.MessageState
import message.AudioMessageUiModel
import message.TextMessageUIModel as TextMessageUiModel
import transfer.ProgressUpdates
import resources.SkuStringIds
import com.galvidex.textfree.call.conversation.presentation.viewmodel.UiIntent
import voicemailintents.VoicemailIntent

/**
 * One instance holds at most one view model at a time; the constructor dependencies are passed
 * down to the child composables rather than used for logic here.
 */
class ConversationItemProviderImpl @Inject constructor(
    private val networkUtils: NetworkUtils,
    private val conversationItemMenuFactory: ConversationItemMenuFactory,
    private val linksManager: LinksManager,
    private val voicemailController: VoicemailController,
    private val pingerDateUtils: PingerDateUtils,
    private val audioMessageController: AudioMessageController,
    private val getLinkPreviewsForTextMessage: GetLinkPreviewsForTextMessage,
    private val previewLinkSessionCache: PreviewLinkSessionCache,
) : ConversationItemProvider {

    /**
     * Reading this before setViewModel throws UninitializedPropertyAccessException, and a second
     * setViewModel call replaces it for all later callbacks.
     */
    private lateinit var viewModel: ConversationViewModel

    override fun setViewModel(viewModel: ConversationViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Only stops the voicemail and audio controllers; viewModel stays set, so callbacks still
     * fired after this would still reach it.
     */
    override fun release() {
        voicemailController.unregister()
        audioMessageController.stopPlayback()
    }

    @Composable
    override fun CommunicationItem(
        item: ComposeItem,
        index: Int,
        allItems: List<ComposeItem>,
        showTimestamps: Boolean,
    ) {
        // Branches are tested in order and the first type match wins. The audio error tap looks up
        // the following row as the next item: with index 4 in a list of 5, index + 1 is 5, which
        // is past the last index 4, so nextItem is null. A following row that is not a
        // MessageItemType also becomes null through the safe cast.
        when (item) {
            is TextMessageUiModel -> TextMessageItem(
                item = item,
                index = index,
                items = allItems,
                progressUpdates = viewModel,
                showTimestamps = showTimestamps,
            )

            is CallEventItemType -> CallEventItem(item = item, showTimestamps)
            is VoicemailItemType -> VoicemailItem(item, showTimestamps)
            is AudioMessageUiModel -> AudioMessageConversationItemView(
                item = item,
                playbackController = audioMessageController,
                timeFormatter = ::formatTime,
                showTimestamp = showTimestamps,
                onPlayAudioClicked = ::onPlayAudioClicked,
                onExclamationMarkClicked = {
                    val nextItem = if (index + 1 <= allItems.size - 1) allItems[index + 1] else null
                    viewModel.send(
                        UiIntent.Conversation.ItemTap(item as MessageItemType, nextItem as? MessageItemType)
                    )
                },
                onItemMenuOptionSelected = { dispatchMenuAction(viewModel, it) },
                getAudioMenuOptions = conversationItemMenuFactory.getOptions(item),
                linksManager = linksManager,
                conversationItemMenuFactory = conversationItemMenuFactory
            )
            is DayItemType -> {
                // Day rows carry their own ready-made label text, so no date formatting happens
                // here.
                DaySeparator(timeSeparatorText = item.label)
            }
            is SpacerItemType -> {
                // item.height is used directly as a dp value, so a height of 8 gives an 8.dp gap.
                Spacer(
                    modifier = Modifier.height(Dp(item.height))
                )
            }
            else -> {
                // Unknown types are logged and an empty Box is emitted, so the list still gets a
                // composable for that index.
                DebugLog.error("Unexpected item $item")
                Box {}
            }
        }
    }

    /**
     * The menu is built only when the CallEvent composable calls menuCreator, and any chosen
     * option goes through dispatchMenuAction.
     */
    @Composable
    private fun CallEventItem(item: CallEventItemType, showTimestamps: Boolean) {
        CallEvent(
            item = item,
            showTimestamp = showTimestamps,
            menuCreator = { conversationItemMenuFactory.getCallEventOptions(item) },
            handleClick = { dispatchMenuAction(viewModel, it) },
        )
    }

    @Composable
    private fun TextMessageItem(
        item: TextMessageUiModel,
        index: Int,
        items: List<ComposeItem>,
        progressUpdates: ProgressUpdates,
        showTimestamps: Boolean
    ) {
        // The context is needed both for the fallback string resource and for building link
        // helpers in the click menu.
        val context = LocalContext.current
        // When both content and body are empty, the shared text model is changed to show the
        // unsupported media string. This runs again on every recomposition of such a row.
        if (item.content.isEmpty() && item.textItemModel.body.isEmpty()) {
            item.textItemModel.setDisplayText(
                context.getString(SkuStringIds.unsupported_media_received_conversation)
            )
        }

        // Empty fallback used when the cache lookup result holds a failure.
        val temp = emptyList<LinkPreview>()

        // A failed cache lookup falls back to no previews.
        val savedPreviews = previewLinkSessionCache.getPreviewsForItem(item.textItemModel.id)

        // Cached previews are shown at once. The side effect lets TextMessage request previews by
        // id and text, with a null text sent as an empty string. Media taps are tagged with this
        // message's id before reaching the view model. The click menu gets a link helper only when
        // a url was tapped; otherwise null is passed to the menu factory.
        TextMessage(
            messageData = item,
            linkPreviews = savedPreviews.getOrDefault(temp),
            showTimestamps = showTimestamps,
            getPreviewLinkSideEffect = { id, text ->
                getLinkPreviewsForTextMessage(GetLinkPreviewsForTextMessage.Param(id, text ?: ""))
            },
            mediaComponent = {
                MediaContainer(
                    Modifier,
                    item,
                    showTimestamps,
                    progressUpdates,
                    networkUtils,
                    { url, secondaryUrl, mediaType, messageState ->
                        dispatchMediaAction(viewModel, url, secondaryUrl, mediaType, messageState, item.textItemModel.id)
                    },
                    { dispatchMenuAction(viewModel, it) },
                    conversationItemMenuFactory,
                    { viewModel.send(UiIntent.Conversation.ItemTap(item)) }
                )
            },
            getClickMenuOptions = { url ->
                val linkHelper = url?.let { linksManager.getLinkHelper(url, context) }
                conversationItemMenuFactory.getTextOptions(item, linkHelper)
            },
            getLongClickMenuOptions = {
                conversationItemMenuFactory.getLinkOptions(item)
            },
            onClick = { clickAction ->
                when (clickAction) {
                    // Same neighbour rule as the audio row: the next row is passed only if it
                    // exists and is a MessageItemType, otherwise null.
                    ComposeEvent.ExclamationMarkClicked -> {
                        val nextItem = if (index + 1 <= items.size - 1) items[index + 1] else null
                        viewModel.send(UiIntent.Conversation.ItemTap(item, nextItem as? MessageItemType))
                    }

                    is ComposeEvent.ItemMenuOptionSelected -> {
                        dispatchMenuAction(viewModel, clickAction.option)
                    }

                    is ComposeEvent.LinkPreviewClicked -> {
                        // Preview taps use handleAction with an OpenUrl action instead of send
                        // with a UiIntent.
                        viewModel.handleAction(ConversationAction.OpenUrl(clickAction.url))
                    }
                }
            }
        )
    }

    @Composable
    private fun VoicemailItem(item: VoicemailItemType, showTimestamps: Boolean) {
        // Menus for the voicemail and for its transcription are built on demand by the factory,
        // while playback goes straight to the shared voicemailController.
        VoicemailItemCompose(
            item = item,
            showTimestamps = showTimestamps,
            formatTime = ::formatTime,
            voicemailController = voicemailController,
            menuCreator = { conversationItemMenuFactory.getVoicemailOptions(it) },
            transcriptionMenuCreator = { model, transcription ->
                conversationItemMenuFactory.getVoicemailTranscriptionOptions(
                    model,
                    transcription
                )
            },
            handleClick = { dispatchMenuAction(viewModel, it) },
            dispatch = { voicemailIntent -> dispatchVoicemailIntent(viewModel, voicemailIntent, item) }
        )
    }

    /**
     * Shared by the audio and voicemail rows. The raw duration and the minutes format resource are
     * both handed to pingerDateUtils.
     */
    private fun formatTime(time: Long): String = pingerDateUtils.formatDuration(
        time,
        SkuStringIds.duration_format_minutes
    )

    private fun dispatchMediaAction(
        viewModel: ConversationViewModel,
        url: String,
        secondaryUrl: String?,
        mediaType: MediaType,
        messageState: MessageState,
        itemId: Long,
    ) {
        // Wraps the media event with the owning message id, so the view model knows which row it
        // came from.
        viewModel.send(
            UiIntent.Conversation.MediaAction(
                url,
                secondaryUrl,
                mediaType,
                messageState,
                itemId
            )
        )
    }

    private fun dispatchVoicemailIntent(
        viewModel: ConversationViewModel,
        intent: VoicemailIntent,
        voicemail: VoicemailItemType,
    ) {
        // Only Transcribe intents are forwarded, tagged with the voicemail's id, conversation id
        // and timestamp. Any other VoicemailIntent is dropped by this method.
        if (intent is VoicemailIntent.Transcribe) {
            viewModel.send(
                UiIntent.Conversation.VoicemailTranscribe(
                    voicemailIntent = intent,
                    id = voicemail.id,
                    conv = voicemail.conversationId,
                    ts = voicemail.timestamp
                )
            )
        }
    }

    private fun dispatchMenuAction(
        viewModel: ConversationViewModel,
        option: ConversationItemMenuFactory.ConversationItemMenuOption,
    ) {
        // All menu selections, from text, audio, call, media and voicemail rows, go through this
        // single MenuAction intent.
        viewModel.send(UiIntent.Conversation.MenuAction(option))
    }

    private fun onPlayAudioClicked() {
        // The intent carries no item identity; the view model gets only the bare PlayAudio signal.
        viewModel.send(UiIntent.Conversation.PlayAudio)
    }
}
