/*
 * Holds the attachment and send-target state for a message composer and turns media picks, pastes,
 * captures and send requests into one-shot UI actions. Media arrives as a Uri or a path and is
 * resolved to a local path. Videos are checked by duration, and a media item that passes may be
 * copied to the temp cache before it replaces the attachment list in the StateFlow. Failures clear
 * the attachments and emit a message action. Sending reads the current attachments together with
 * the arguments stored by updateArguments, so the send target is null until updateArguments has
 * run.
 */
package com.galvidex.textfree.call.conversation.presentation.contentcreation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import checks.CheckConfig
import checks.DebugAsserts
import checks.StateChecks
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.media.GetTempMediaPath
import com.galvidex.base.util.CommandConsumer
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.textfree.call.beans.GroupContactInfo
import com.galvidex.textfree.call.conversation.domain.usecases.GetMediaPathUseCase
import com.galvidex.textfree.call.conversation.domain.usecases.SaveMediaToTempCache
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import com.galvidex.utilities.media.MediaUtils
import com.galvidex.utilities.media.VideoUtils
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.phonenumber.ShortCodeUtils
import com.galvidex.utilities.providers.UriProvider
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mediacache.TempCachePolicy
import mediastore.InsertMediaStoreUseCase

/**
 * View model to control UI-logic for content creation components
 */
class ContentCreationViewModel @Inject constructor(
    private val tfApplication: TFApplication,
    private val getMediaPathUseCase: GetMediaPathUseCase,
    private val getTempMediaPath: GetTempMediaPath,
    private val saveMediaToTempCache: SaveMediaToTempCache,
    private val uriProvider: UriProvider,
    private val insertIntoMediaStoreUseCase: InsertMediaStoreUseCase,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val attachedMediaUiModelConverter: AttachedMediaUiModelConverter,
    private val videoUtils: VideoUtils,
    private val mediaUtils: MediaUtils,
    private val shortCodeUtils: ShortCodeUtils,
    private val phoneNumberValidator: PhoneNumberValidator
) : ViewModel() {

    /**
     * Starts with both fields null; every change replaces the whole ViewState through copy, so
     * attachments and arguments are always read as one snapshot.
     */
    private val state: MutableStateFlow<ViewState> = MutableStateFlow(EMPTY_STATE)
    /**
     * tryEmit never suspends; if the one-slot buffer still holds an action a collector has not
     * taken, DROP_LATEST discards the new one, and replay = 1 hands the newest kept action to late
     * subscribers.
     */
    private val uiEvents = MutableSharedFlow<CommandConsumer<ContentCreationAction>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    val events: SharedFlow<CommandConsumer<ContentCreationAction>>
        get() = uiEvents

    fun getState(): StateFlow<ViewState> = state

    /**
     * Reads the Uri stashed on the application object, resolves it to a path and runs the same
     * checks as a picked item.
     */
    fun onMediaPaste() {
        viewModelScope.launch {
            val uri = tfApplication.selectedPicturePath
            val path = getMediaPathUseCase.getMediaPath(uri)
            processMediaPath(path)
            // Cleared only after processing, so a later paste does not attach the same item again.
            tfApplication.selectedPicturePath = null
        }
    }

    /**
     * Only records the captured file in the media store on the IO dispatcher; it does not attach
     * it.
     */
    fun onMediaCaptured(capturePath: String, isVideo: Boolean) {
        viewModelScope.launch(coroutineDispatcherProvider.io()) {
            insertIntoMediaStoreUseCase.insert(capturePath, isVideo)
        }
    }

    fun hideMediaLoading() {
        uiEvents.tryEmit(CommandConsumer(ContentCreationAction.SetMediaLoading(false)))
    }

    /**
     * A null path becomes a null Uri, which ends in the could-not-be-attached message.
     */
    fun onMediaSelected(path: String?) {
        uiEvents.tryEmit(CommandConsumer(ContentCreationAction.SetMediaLoading(true)))
        onMediaUriReceived(path?.let { uriProvider.parse(it) })
    }

    /**
     * Attachments are keyed by their path: a null or empty id clears all of them, otherwise every
     * entry with a matching path is dropped, and a null list becomes empty.
     */
    fun removeAttachment(id: String?) {
        if (!id.isNullOrEmpty()) {
            val filteredAttachments = state.value.attachments?.filterNot { it.path == id } ?: emptyList()
            state.value = state.value.copy(attachments = filteredAttachments)
        } else {
            state.value = state.value.copy(attachments = emptyList())
        }
    }

    /**
     * Returns the launched Job; a null uri yields a null path, which processMediaPath turns into
     * an error.
     */
    fun onMediaUriReceived(uri: Uri?) = viewModelScope.launch {
        uiEvents.tryEmit(CommandConsumer(ContentCreationAction.SetMediaLoading(true)))
        val path = uri?.let {
            getTempMediaPath.getTempPath(it)
        }

        processMediaPath(path)
    }

    /**
     * The attachment paths double as the names passed on; sender types other than NORMAL and GROUP
     * emit nothing.
     */
    fun sendMessage(messageSenderType: MessageSenderType) {
        val attachmentNames = state.value.attachments?.map { it.path }
        val arguments = state.value.arguments

        when (messageSenderType) {
            MessageSenderType.NORMAL -> sendDirectMessage(
                arguments?.addressE164,
                attachmentNames
            )

            MessageSenderType.GROUP -> sendGroupMessage(
                arguments?.groupMembers,
                arguments?.groupName,
                arguments?.groupId,
                attachmentNames
            )
            else -> {
                /* No-op by design */
            }
        }
    }

    /**
     * Null or empty paths clear the attachments and report failure; videos go through the duration
     * check first, anything else is attached directly.
     */
    private fun processMediaPath(path: String?) {
        if (path.isNullOrEmpty()) {
            state.value = state.value.copy(attachments = emptyList())
            uiEvents.tryEmit(
                CommandConsumer(
                    ContentCreationAction.ShowMediaCannotBeAttachedMessage(
                        messageId = R.string.media_could_not_be_attached
                    )
                )
            )
            return
        }

        if (mediaUtils.isVideo(path)) {
            validateVideoDuration(path)
        } else {
            updateAttachments(path)
        }
    }

    /**
     * A duration of 0 is treated as unreadable, like an IllegalArgumentException. Above 100 the
     * video is rejected with the duration message, so 100 is attached and 101 is refused.
     */
    private fun validateVideoDuration(mediaPath: String) {
        try {
            val duration = videoUtils.getDuration(mediaPath)
            when {
                duration == 0L -> showVideoCannotBeAttached()
                duration > 100L -> {
                    state.value = state.value.copy(attachments = emptyList())
                    uiEvents.tryEmit(
                        CommandConsumer(ContentCreationAction.ShowVideoDurationExceededMessage(R.string.video_duration_more_than_100_s))
                    )
                }
                else -> updateAttachments(mediaPath)
            }
        } catch (exception: IllegalArgumentException) {
            showVideoCannotBeAttached()
        }
    }

    /**
     * The list is replaced with a single item, so a new pick replaces the previous one instead of
     * adding to it; caching, when TempCachePolicy asks for it, runs before the state update in the
     * same coroutine.
     */
    private fun updateAttachments(mediaPath: String) = viewModelScope.launch {
        if (TempCachePolicy.shouldCache(mediaPath)) {
            saveMediaToTempCache.save(mediaPath)
        }
        state.value = state.value.copy(
            attachments = listOf(attachedMediaUiModelConverter.convert(mediaPath))
        )
    }

    /**
     * Clears attachments so a rejected video never stays selected.
     */
    private fun showVideoCannotBeAttached() {
        state.value = state.value.copy(attachments = emptyList())
        uiEvents.tryEmit(
            CommandConsumer(ContentCreationAction.ShowMediaCannotBeAttachedMessage(R.string.video_cannot_be_attached))
        )
    }

    /**
     * A non-empty group name means an existing conversation, and member validation is skipped.
     * Otherwise the member list is checked, and invalid members block the normal send.
     */
    private fun sendGroupMessage(
        groupMemberList: List<GroupContactInfo>?,
        groupName: String?,
        groupId: Long?,
        attachmentNames: List<String?>?
    ) {
        val messageSendInfo = if (!groupName.isNullOrEmpty()) {
            MessageSendInfo.Conversation(
                groupInfo = groupName to groupId,
                attachmentNames = attachmentNames
            )
        } else {
            // Passes unconditionally when CheckConfig is disabled, letting a null list reach the
            // early return below.
            StateChecks.checkState(
                !CheckConfig.enabled || !groupMemberList.isNullOrEmpty(),
                "Cannot send message without group member list"
            )
            DebugAsserts.assertTrue(
                CheckConfig.enabled && !groupMemberList.isNullOrEmpty(),
                "Group members list is empty or null"
            )

            // With a null list nothing is emitted at all.
            if (groupMemberList == null) {
                return
            }

            // Null here means every member passed validation.
            val invalidMemberNames = formatInvalidMemberNames(groupMemberList)

            if (invalidMemberNames.isNullOrEmpty()) {
                MessageSendInfo.Group(groupMemberList, attachmentNames)
            } else {
                // Example: members Ann (valid) and Bob (invalid) produce the names "Bob" and a
                // Group send info holding only Ann; no SendMessage action is emitted on this path.
                val validGroupMembers = groupMemberList.filter { groupMember ->
                    phoneNumberValidator.isValid(groupMember.address)
                }

                uiEvents.tryEmit(
                    CommandConsumer(
                        data = ContentCreationAction.SendErrorRejectedMembers(
                            errorCode = 4,
                            groupMemberAddresses = invalidMemberNames,
                            messageSendInfo = MessageSendInfo.Group(
                                groupMembers = validGroupMembers,
                                attachmentNames = attachmentNames
                            )
                        )
                    )
                )
                return
            }
        }
        uiEvents.tryEmit(CommandConsumer(ContentCreationAction.SendMessage(messageSendInfo)))
    }

    /**
     * Returns null for a null or empty list or when every address is valid. Otherwise it joins
     * displayNameOrAddress of each failing member with joinToString's default ", " separator, e.g.
     * "Bob, Cy".
     */
    private fun formatInvalidMemberNames(members: List<GroupContactInfo>?): String? {
        members?.takeIf { it.isNotEmpty() }?.let {
            val invalidMembers = mutableListOf<String?>()
            it.forEach { member ->
                val destination = member.address
                if (!phoneNumberValidator.isValid(destination)) {
                    invalidMembers.add(member.displayNameOrAddress)
                }
            }

            if (invalidMembers.size > 0) {
                return invalidMembers.joinToString()
            }
        }
        return null
    }

    /**
     * Only media is blocked for short codes; a text-only message to a short code goes through the
     * send branch.
     */
    private fun sendDirectMessage(
        shortAddress: String?,
        attachmentNames: List<String?>?
    ) {
        if (!attachmentNames.isNullOrEmpty() && shortCodeUtils.isShortCode(shortAddress)) {
            uiEvents.tryEmit(
                CommandConsumer(
                    ContentCreationAction.ShowCannotSendMediaToShortCode(
                        messageId = R.string.cannot_send_media_to_shortcode
                    )
                )
            )
        } else {
            // When checks are disabled, a null address silently emits nothing; an empty non-null
            // address is still sent.
            StateChecks.checkState(
                !CheckConfig.enabled || !shortAddress.isNullOrEmpty(),
                "Cannot send message without addressE164"
            )
            if (shortAddress != null) {
                val messageSendInfo = MessageSendInfo.Direct(shortAddress, attachmentNames)
                uiEvents.tryEmit(CommandConsumer(ContentCreationAction.SendMessage(messageSendInfo)))
            }
        }
    }

    /**
     * Keeps the current attachments and swaps only the send target.
     */
    fun updateArguments(arguments: ContentCreationArguments) {
        state.value = state.value.copy(arguments = arguments)
    }

    companion object {
        private val EMPTY_STATE = ViewState(null, null)
    }

    /**
     * hasAttachments is false for both a null list and an empty one.
     */
    data class ViewState(val attachments: List<AttachedMediaUiModel>?, val arguments: ContentCreationArguments?) {
        fun hasAttachments() = attachments.isNullOrEmpty().not()
    }

    /**
     * The messageId fields carry string resource ids for the UI to show, and SetMediaLoading
     * carries the loading-indicator flag.
     */
    sealed class ContentCreationAction {
        data class ShowVideoDurationExceededMessage(val messageId: Int) : ContentCreationAction()
        data class ShowMediaCannotBeAttachedMessage(val messageId: Int) : ContentCreationAction()
        data class ShowCannotSendMediaToShortCode(val messageId: Int) : ContentCreationAction()
        data class SendErrorRejectedMembers(
            val errorCode: Int,
            val groupMemberAddresses: String?,
            val messageSendInfo: MessageSendInfo
        ) : ContentCreationAction()

        data class SendMessage(val messageSendInfo: MessageSendInfo) : ContentCreationAction()
        data class SetMediaLoading(val loading: Boolean) : ContentCreationAction()
    }
}
