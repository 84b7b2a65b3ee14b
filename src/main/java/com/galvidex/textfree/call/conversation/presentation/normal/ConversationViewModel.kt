/*
 * Backs a conversation screen: it pages conversation items, keeps the toolbar title and subtitle
 * in step with the conversation's recipients, and turns taps, menu options and link clicks into
 * one-shot commands, dialogs and short text notices. UI intents arrive through send, which hands
 * each one to the same public handlers the view can call directly. Most handlers run in
 * viewModelScope and report back through LiveData. Recipients live in one ConversationState, and
 * every title or subtitle change is a copy of that state, so recipient updates must reach the
 * state before refreshSubtitleAndTitle reads it. Media transfer progress comes in through
 * onMediaProgress and goes out, filtered per item, through observeProgress.
 */
package com.galvidex.textfree.call.conversation.presentation.normal

import android.Manifest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.base.util.ConsumeScope as CommandConsumer
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.textfree.call.badge.domain.usecases.UpdateBadgeCounter
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.calling.domain.usecases.CallingFailure as CallingException
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.conversation.CommunicationItemsUpdater
import com.galvidex.textfree.call.conversation.data.repository.CommunicationsController
import com.galvidex.textfree.call.conversation.domain.ConversationClosedUseCase
import com.galvidex.textfree.call.conversation.domain.usecases.GetMediaPathUseCase
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.conversation.domain.usecases.LoadCommunicationItemsUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase
import com.galvidex.textfree.call.media.domain.usecases.SaveMediaToExternalStorageUseCase
import com.galvidex.textfree.call.spam.SendNameForPhoneNumberUseCase
import com.galvidex.textfree.call.util.PresentationBenchmarkingUtility
import com.galvidex.textfree.call.util.helpers.LinkHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.providers.SpannableProvider
import com.galvidex.utilities.network.NetworkUtils
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import callingfailure.CallingFailureReason as CallFailureReason
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import attachment.AttachmentType
import com.galvidex.textfree.call.beans.MediaProgress
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationAction
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationViewState as ConversationState
import com.galvidex.textfree.call.conversation.presentation.viewmodel.UiIntent
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import message.TextMessageUIModel
import transfer.Attachment
import transfer.AttachmentProgress
import transfer.ProgressUpdates
import no.ContactItem
import no.ConversationItem
import no.MessageItem
import validation.ValidationResult.Invalid as MessagingException
import um.StringProvider
import yo.SaveMediaResult
import javax.inject.Inject

/**
 * Implements ProgressUpdates so that attachment views can subscribe to per-item transfer progress.
 * Every collaborator is injected except conversationRepository.
 */
class ConversationViewModel @Inject constructor(
    private val tfApplication: TFApplication,
    private val networkUtils: NetworkUtils,
    private val spannableProvider: SpannableProvider,
    private val benchmarkingUtility: PresentationBenchmarkingUtility,
    private val sendNameForPhoneNumberUseCase: SendNameForPhoneNumberUseCase,
    private val stringProvider: StringProvider,
    private val linkHelper: LinkHelper,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val loadCommunicationItemsUseCase: LoadCommunicationItemsUseCase,
    private val communicationItemsUpdater: CommunicationItemsUpdater,
    private val tfProfile: UserProfile,
    private val updateBadgeCounter: UpdateBadgeCounter,
    private val subtitleProvider: ConversationSubtitleProvider,
    private val titleProvider: ConversationTitleProvider,
    private val conversationClosedUseCase: ConversationClosedUseCase,
    private val saveMediaToExternalStorageUseCase: SaveMediaToExternalStorageUseCase,
    private val getMediaPathUseCase: GetMediaPathUseCase,
    private val contactsAdapter: ContactsUpdateHandler,
    private val deleteConversationUseCase: DeleteConversationUseCase,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val permissionChecker: PermissionChecker,
    private val blockContactAction: ConversationBlockContactAction,
    private val favoriteContactAction: ConversationFavoriteContactAction
) : ViewModel(), ProgressUpdates {
    // Holds the title, subtitle and recipients in one place. It starts non-null, which the ?.copy
    // updates below rely on. Each update replaces the whole state with a copy that changes one
    // field.
    private val stateLiveData = MutableLiveData(ConversationState())
    // Reaches observers only when the new state is not equal to the previous one, so writing the
    // same title or subtitle twice does not notify them again.
    val toolbarState = stateLiveData.distinctUntilChanged()
    // LiveData keeps its last value, so an observer that attaches later receives the most recent
    // dialog spec again.
    private val dialogState = MutableLiveData<DialogSpec>()
    // replay = 1 keeps the newest notice for a collector that starts later. With no extra buffer
    // and DROP_LATEST, tryEmit never suspends. A notice emitted while a collector still has the
    // replayed one pending is discarded, and the older notice is kept.
    private val messageFlow: MutableSharedFlow<CommandConsumer<String>> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    private val conversationItemsState = MutableLiveData<List<ConversationItem>>()
    // Commands are posted with postValue, so they reach observers on the main thread. If two are
    // posted before the main thread runs, only the later one is delivered.
    private val commandState = MutableLiveData<CommandConsumer<ConversationCommand>>()

    val commands: LiveData<CommandConsumer<ConversationCommand>>
        get() = commandState

    val dialogs: LiveData<DialogSpec>
        get() = dialogState

    val conversationItems: LiveData<List<ConversationItem>>
        get() = conversationItemsState

    // Each read of this property converts messageFlow into a new LiveData bound to viewModelScope.
    // Because of the replay, a freshly observed instance delivers the last notice first.
    val messages: LiveData<CommandConsumer<String>> get() = messageFlow.asLiveData(context = viewModelScope.coroutineContext)

    // Stays null until it is set from outside. loadConversationItems calls queryThread on it only
    // when it is present.
    var conversationRepository: CommunicationsController? = null

    fun logPresentationBenchmark(
        requestStartTimestamp: Long,
        queryDoneTimestamp: Long,
        isInitialLoad: Boolean,
        conversationItemsSize: Int
    ) {
        // Forwards the timings and the item count unchanged.
        benchmarkingUtility.logBenchmark(
            requestStartTimestamp,
            queryDoneTimestamp,
            isInitialLoad,
            conversationItemsSize
        )
    }

    // onDeleted runs inside the coroutine and only after deleteConversation returns normally. It
    // never runs if that call throws or the scope is cancelled first.
    fun deleteConversation(addressE164: String, groupId: Long, onDeleted: () -> Unit) {
        viewModelScope.launch {
            deleteConversationUseCase.deleteConversation(addressE164, groupId)
            onDeleted()
        }
    }

    // Loads the next page and places it in front of the items already shown, using the shown count
    // as offset so that pages follow on. For example, with 40 items shown and limit 20, the use
    // case gets offset 40. If it returns 20 items, the combined list holds 60 and the updater gets
    // startIndex 21. With no previous items, startIndex is just the page size.
    fun loadConversationItems(
        addressE164: String,
        groupId: Long,
        limit: Int,
        previousConversationItemsList: List<ConversationItem>?
    ) {
        viewModelScope.launch {
            val previousConversationItemsCount = previousConversationItemsList?.size ?: 0
            val baseList = ArrayList<ConversationItem>()

            baseList.addAll(
                loadCommunicationItemsUseCase.loadItems(
                    conversationId = addressE164,
                    lastId = groupId,
                    offset = previousConversationItemsCount,
                    limit = limit,
                )
            )

            var conversationItemSize = baseList.size
            // A null or empty previous list adds nothing and leaves startIndex at the page size.
            // Otherwise startIndex becomes the page size plus one.
            if (!previousConversationItemsList.isNullOrEmpty()) {
                baseList.addAll(previousConversationItemsList)
                conversationItemSize++
            }

            val combinedConversationItems =
                communicationItemsUpdater.getItemsWithPreviousInformationUpdated(
                    communicationItems = baseList,
                    startIndex = conversationItemSize
                )

            // Replaces the whole list inside the coroutine. queryThread runs only after this, and
            // only when a repository has been assigned.
            conversationItemsState.value = combinedConversationItems
            conversationRepository?.queryThread(addressE164)
        }
    }

    // Validates the number extracted from the clicked link before calling. On success it posts
    // CallNumber with the validated E.164 number and refreshes the subtitle, reading the contacts
    // permission live instead of taking it as a parameter. A CallingException is mapped by its
    // reason: Error becomes CallUnavailable and Message becomes ShowMessageError, each carrying
    // the reason's message.
    fun onCallPhoneNumberClicked(
        lastClickedUrl: String,
        isLastConversationItemSpamRisk: Boolean
    ) {
        viewModelScope.launch {
            val destination = phoneNumberHelper.extractPhoneNumber(lastClickedUrl)

            try {
                val vettedAddress = getValidatedContactForCalling.getValidatedContact(destination)

                commandState.postValue(CommandConsumer(ConversationCommand.CallNumber(vettedAddress.phoneNumberE164)))

                updateStateRecipients(
                    recipients = stateLiveData.value?.recipients.orEmpty(),
                    isLastConversationItemSpamRisk = isLastConversationItemSpamRisk,
                    isContactPermissionGranted = permissionChecker.isGranted(Manifest.permission_group.CONTACTS)
                )
            } catch (e: CallingException) {
                val command = when (val reason = e.reason) {
                    is CallFailureReason.Error ->
                        ConversationCommand.CallUnavailable(reason.message)
                    is CallFailureReason.Message ->
                        ConversationCommand.ShowMessageError(reason.message)
                }

                commandState.postValue(CommandConsumer(command))
            }
        }
    }

    // Calls sendName directly, outside any coroutine. It then refreshes only the subtitle from the
    // stored recipients, using the flags passed in.
    fun sendNameForPhoneNumber(
        addressE164: String,
        isLastConversationItemSpamRisk: Boolean,
        isContactPermissionGranted: Boolean
    ) {
        sendNameForPhoneNumberUseCase.sendName(addressE164)
        updateStateRecipients(
            stateLiveData.value?.recipients.orEmpty(),
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
    }

    // Sets an empty list rather than null, so observers receive an empty list.
    fun clearConversationItems() {
        conversationItemsState.value = ArrayList()
    }

    // Recomputes only the subtitle from the stored recipients and the given flags.
    // onConversationHidden below does the same.
    fun onConversationVisible(isLastConversationItemSpamRisk: Boolean, isContactPermissionGranted: Boolean) {
        updateStateRecipients(
            stateLiveData.value?.recipients.orEmpty(),
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
    }

    fun onConversationHidden(isLastConversationItemSpamRisk: Boolean, isContactPermissionGranted: Boolean) {
        updateStateRecipients(
            stateLiveData.value?.recipients.orEmpty(),
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
    }

    // Chooses the failed-send dialog from the item's error code and message type. messageTypeText
    // is the singular noun used in titles: "image" gives the photo string, "video" the video
    // string, and any other type the message string. Each listed code carries its own extraArgs
    // tag. Code 5 on non-media sends and every unlisted code share the generic retry dialog. For
    // example, code 2202 yields a single OK button tagged TAG_TOO_MANY_MESSAGES.
    private fun showSendError(errorCode: Int, messageType: String) {
        val messageTypeText = when (messageType) {
            "image" -> stringProvider.getString(R.string.photo)
            "video" -> stringProvider.getString(R.string.video)
            else -> stringProvider.getString(R.string.message_small)
        }

        dialogState.value = when (errorCode) {
            -15 -> {
                // Uses the plural noun, and every type except "image" takes the videos string.
                val mediaType = if (messageType == "image") {
                    stringProvider.getString(R.string.photos)
                } else {
                    stringProvider.getString(R.string.videos)
                }

                DialogSpec(
                    message = stringProvider.getFormattedString(R.string.error_request_too_large, mediaType),
                    title = stringProvider.getFormattedString(R.string.unable_to_send_media, mediaType),
                    leftButtonLabel = stringProvider.getString(R.string.more_info_button),
                    rightButtonLabel = stringProvider.getString(R.string.ok),
                    extraArgs = "TAG_REQUEST_TOO_LARGE"
                )
            }

            -14 -> DialogSpec(
                message = stringProvider.getString(R.string.error_unknown_content_type),
                title = stringProvider.getFormattedString(R.string.unable_to_send_media, messageTypeText),
                leftButtonLabel = stringProvider.getString(R.string.more_info_button),
                rightButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_UNKNOWN_CONTENT"
            )

            -7 -> DialogSpec(
                message = stringProvider.getString(R.string.error_http_500_media),
                title = stringProvider.getFormattedString(R.string.unable_to_send_media, messageTypeText),
                leftButtonLabel = stringProvider.getString(R.string.contact_support),
                rightButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_SYSTEM_ERROR"
            )

            5 -> {
                // Only image and video sends get the invalid-parameter dialog. Any other type
                // falls back to the generic dialog.
                if (messageType == "image" || messageType == "video") {
                    DialogSpec(
                        message = stringProvider.getString(R.string.error_invalid_parameter),
                        title = stringProvider.getString(R.string.unable_to_send_file),
                        leftButtonLabel = stringProvider.getString(R.string.more_info_button),
                        rightButtonLabel = stringProvider.getString(R.string.ok),
                        extraArgs = "TAG_INVALID_PARAMETER"
                    )
                } else {
                    buildGenericErrorDialog()
                }
            }

            2200 -> DialogSpec(
                message = stringProvider.getString(R.string.error_blocked_number),
                title = stringProvider.getString(R.string.unable_to_send_message),
                leftButtonLabel = stringProvider.getString(R.string.contact_support),
                rightButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_BLOCKED"
            )

            2201 -> DialogSpec(
                message = stringProvider.getString(R.string.error_user_is_limited),
                title = stringProvider.getString(R.string.sideline_plan_requried),
                leftButtonLabel = stringProvider.getString(R.string.subscribe),
                rightButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_IS_LIMITED"
            )

            2202 -> DialogSpec(
                message = stringProvider.getString(R.string.error_too_many_messages),
                title = stringProvider.getString(R.string.unable_to_send_message),
                leftButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_TOO_MANY_MESSAGES"
            )

            2204 -> DialogSpec(
                message = stringProvider.getString(R.string.error_invalid_phone_number),
                title = stringProvider.getString(R.string.double_check_that_number),
                leftButtonLabel = stringProvider.getString(R.string.more_info_button),
                rightButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_INVALID_PHONE_NUMBER"
            )

            // This is the only dialog here marked not cancelable. Its message embeds the user's
            // own number, formatted for display.
            2205 -> DialogSpec(
                message = stringProvider.getFormattedString(
                    R.string.error_missing_sender_assigned_phone_number,
                    phoneNumberFormatter.formatPhoneNumber(
                        tfProfile.phoneNumber
                    )
                ),
                title = stringProvider.getString(R.string.you_need_a_new_number),
                leftButtonLabel = stringProvider.getString(R.string.choose_number),
                isCancelable = false,
                extraArgs = "TAG_MISSING_SENDER_ASSIGNED_PHONE_NUMBER"
            )

            2206 -> DialogSpec(
                message = stringProvider.getString(R.string.error_missing_sender_assigned_phone_number_shared_account),
                title = stringProvider.getString(R.string.unable_to_send_message),
                leftButtonLabel = stringProvider.getString(R.string.ok),
                extraArgs = "TAG_MISSING_SENDER_ASSIGNED_PHONE_NUMBER_SHARED_ACCOUNT"
            )

            else -> buildGenericErrorDialog()
        }
    }

    // Recounts badges in viewModelScope after the conversation is marked read.
    fun onConversationMarkedAsRead() {
        viewModelScope.launch {
            updateBadgeCounter.countBadges()
        }
    }

    // Stores the recipients at once, so the immediate refresh at the end uses them, and then loads
    // contact data. contactsProvider reads the state when it is called, so it sees whatever
    // recipients are current at that moment. onContactsLoaded writes the updated list back and
    // refreshes the title and subtitle again.
    fun onConversationRecipientsLoaded(
        conversationRecipients: List<ConversationRecipient>,
        isLastConversationItemSpamRisk: Boolean,
        isContactPermissionGranted: Boolean
    ) {
        stateLiveData.value = stateLiveData.value?.copy(recipients = conversationRecipients)

        viewModelScope.launch {
            contactsAdapter.loadContacts(
                contactsProvider = { stateLiveData.value?.recipients.orEmpty() },
                onContactsLoaded = { updatedRecipients ->
                    stateLiveData.value = stateLiveData.value?.copy(recipients = updatedRecipients)
                    refreshSubtitleAndTitle(isLastConversationItemSpamRisk, isContactPermissionGranted)
                }
            )
        }

        // Refreshes from the recipients just stored, without waiting for contacts. A later
        // onContactsLoaded call overwrites the result.
        refreshSubtitleAndTitle(isLastConversationItemSpamRisk, isContactPermissionGranted)
    }

    // Copies the resolved media path, not the URL, to the clipboard.
    fun onCopyMediaClicked(mediaUrl: String) {
        viewModelScope.launch {
            tfApplication.copyToClipboard(getMediaPathUseCase.getMediaPath(mediaUrl))
        }
    }

    // Explains the error mark on a failed item. The checks run in a fixed order. Missing local
    // media is reported first, for this item and, when it is a MessageItem, for the next item too.
    // No network comes next, and only then the send error. A null item or null code becomes -1 and
    // a null type becomes an empty string, which leads to the generic dialog.
    fun onExclamationMarkClicked(communicationItem: ConversationItem?, nextCommunicationItem: ConversationItem?) {
        viewModelScope.launch {
            if (isLocalPathUnavailable(communicationItem)) {
                dialogState.value = DialogSpec(stringProvider.getString(R.string.media_not_found))
                return@launch
            }
            if (communicationItem is MessageItem && isLocalPathUnavailable(nextCommunicationItem)) {
                dialogState.value = DialogSpec(stringProvider.getString(R.string.media_not_found))
                return@launch
            }

            if (!networkUtils.isNetworkAvailable()) {
                dialogState.value = DialogSpec(stringProvider.getString(R.string.error_no_network))
            } else {
                showSendError(communicationItem?.errorCode ?: -1, communicationItem?.messageType ?: "")
            }
        }
    }

    // Merges freshly loaded recipients into the stored ones, matched by address. With nothing
    // stored, the loaded list is taken as it is. Otherwise only stored recipients are kept, in
    // their order, and loaded addresses not already stored are not added. For example, stored [A
    // with contactId 0, B with contactId 7] and loaded [A2, A3, C], where A2 and A3 share A's
    // address, give [A2, B].
    fun updateRecipientsWithContacts(
        conversationRecipients: List<ConversationRecipient>,
        isLastConversationItemSpamRisk: Boolean,
        isContactPermissionGranted: Boolean
    ) {
        // Grouping keeps duplicates in their loaded order, and only the first of each address is
        // used below.
        val localRecipientsById = mutableMapOf<String, MutableList<ConversationRecipient>>()

        conversationRecipients.forEach { recipient ->
            localRecipientsById.getOrPut(recipient.address) { mutableListOf() }.add(
                recipient
            )
        }

        val previousRecipients = stateLiveData.value?.recipients.orEmpty()

        val mergedRecipients = if (previousRecipients.isEmpty()) {
            conversationRecipients
        } else {
            buildList {
                previousRecipients.toList().forEach { recipientFromState ->
                    // Recipients without a contact id are replaced by the freshly loaded ones, or dropped if absent
                    val updated = if (recipientFromState.contactId <= 0L) {
                        localRecipientsById[recipientFromState.address]?.firstOrNull()
                    } else {
                        recipientFromState
                    }
                    if (updated != null) {
                        add(updated)
                    }
                }
            }
        }

        // Set before refreshing, so that the title and subtitle are computed from the merged list.
        stateLiveData.value = stateLiveData.value?.copy(recipients = mergedRecipients)

        refreshSubtitleAndTitle(isLastConversationItemSpamRisk, isContactPermissionGranted)
    }

    fun onConversationClosed() {
        // Runs synchronously. onNavigateUp routes here too.
        conversationClosedUseCase()
    }

    // A SAVED result emits the plural notice for more than one URL and the singular notice
    // otherwise. Missing external storage shows a dialog, and any other result is ignored.
    fun onSaveClicked(mediaUrlList: List<String>) {
        viewModelScope.launch {
            when (saveMediaToExternalStorageUseCase.save(mediaUrlList)) {
                SaveMediaResult.SAVED -> {
                    messageFlow.tryEmit(
                        CommandConsumer(
                            stringProvider.getString(
                                if (mediaUrlList.size > 1) R.string.medias_saved else R.string.media_saved
                            )
                        )
                    )
                }

                SaveMediaResult.EXTERNAL_STORAGE_NOT_MOUNTED -> {
                    dialogState.value = DialogSpec(
                        message = stringProvider.getString(R.string.no_sdcard_found)
                    )
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    // Mirrors onCallPhoneNumberClicked for messaging. The validated contact is posted as
    // OpenContact, and a validation failure's errorMessage is posted as ShowMessageError. Unlike
    // the call path, this path does not refresh the subtitle.
    fun onSendMessageToPhoneNumberClicked(
        lastClickedUrl: String
    ) {
        viewModelScope.launch {
            val destination = phoneNumberHelper.extractPhoneNumber(lastClickedUrl)

            try {
                val vettedAddress = getValidatedContactForMessaging(
                    phoneNumber = destination
                )

                commandState.postValue(
                    CommandConsumer(ConversationCommand.OpenContact(vettedAddress))
                )

            } catch (e: MessagingException) {
                commandState.postValue(CommandConsumer(ConversationCommand.ShowMessageError((e.errorMessage))))
            }
        }
    }

    // Wraps any command for the view. The postValue rule on commandState applies, so a burst of
    // commands keeps only the last one.
    fun postCommand(command: ConversationCommand) {
        commandState.postValue(CommandConsumer(command))
    }

    // Returns the launched Job, as blockContact and unblockContact also do.
    fun setFavoriteValue(isFavorite: Boolean, displayNameOrAddress: String, addressE164: String, proContactId: Long) =
        viewModelScope.launch {
            favoriteContactAction.execute(isFavorite, displayNameOrAddress, addressE164, proContactId)
        }

    // Uses the same block action as blockContact, passing false.
    fun unblockContact(addressE164: String, proContactId: Long) =
        viewModelScope.launch {
            blockContactAction.updateBlockState(false, addressE164, proContactId)
        }

    // Writes only the subtitle. The recipients passed in are read to compute it, and the stored
    // list is left as it is.
    private fun updateStateRecipients(
        recipients: List<ConversationRecipient>,
        isLastConversationItemSpamRisk: Boolean,
        isContactPermissionGranted: Boolean
    ) {
        val subtitle = subtitleProvider.getSubtitle(
            recipients,
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
        stateLiveData.value = stateLiveData.value?.copy(subtitle = subtitle)
    }

    // Writes only the title, computed from the given recipients and the permission flag.
    private fun updateStateTitle(recipients: List<ConversationRecipient>, isContactPermissionGranted: Boolean) {
        val title = titleProvider.getTitle(recipients, isContactPermissionGranted)
        stateLiveData.value = stateLiveData.value?.copy(title = title)
    }

    // Writes the title first and then the subtitle, each read from the stored recipients at that
    // moment. The two writes are separate state values, so stateLiveData observers can briefly see
    // the new title alongside the old subtitle.
    private fun refreshSubtitleAndTitle(isLastConversationItemSpamRisk: Boolean, isContactPermissionGranted: Boolean) {
        updateStateTitle(stateLiveData.value?.recipients.orEmpty(), isContactPermissionGranted)
        updateStateRecipients(
            stateLiveData.value?.recipients.orEmpty(),
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
    }

    // True only for a ContactItem with a non-empty media URL whose path resolves to null or empty.
    // Every other item, including null, counts as available.
    private suspend fun isLocalPathUnavailable(communicationItem: ConversationItem?): Boolean =
        communicationItem is ContactItem
                && communicationItem.mediaUrl.isNotEmpty()
                && getMediaPathUseCase.getMediaPath(communicationItem.mediaUrl).isNullOrEmpty()

    fun blockContact(addressE164: String, proContactId: Long) =
        viewModelScope.launch {
            blockContactAction.updateBlockState(true, addressE164, proContactId)
        }

    // Fills the message template with the support link and its label, parses it as HTML, and
    // converts the result to a String for the dialog. Code 5 on non-media sends and every unlisted
    // code use this dialog. It has a single retry button and the tag resend_dialog.
    private fun buildGenericErrorDialog(): DialogSpec = DialogSpec(
        message = spannableProvider.fromHtml(
            stringProvider.getFormattedString(
                R.string.error_unable_to_send_message,
                linkHelper.getContactSupportLink(),
                stringProvider.getString(R.string.contact_support_lower_case)
            )
        ).toString(),
        title = stringProvider.getString(R.string.unable_to_send_message),
        leftButtonLabel = stringProvider.getString(R.string.button_retry),
        extraArgs = "resend_dialog"
    )

    // There is no replay, so updates emitted while nothing collects are lost. Up to 16 updates can
    // wait for slow collectors; beyond that, tryEmit returns false.
    private val mediaProgress = MutableSharedFlow<MediaProgress>(extraBufferCapacity = 16)

    /** A media item's transfer moved on (the request service's message 4038). */
    fun onMediaProgress(progress: MediaProgress) {
        // The result of tryEmit is ignored, so an update refused by a full buffer is dropped.
        mediaProgress.tryEmit(progress)
    }

    // Each collector receives only the updates whose mediaItemId equals itemId, and key is not
    // used. Each update is wrapped as an attachment with the requested itemId, the update's
    // success flag and the MEDIA type, together with its progress value.
    override fun observeProgress(itemId: Long?, key: Any?): Flow<CommandConsumer<AttachmentProgress>> =
        mediaProgress.filter { it.mediaItemId == itemId }.map {
            CommandConsumer(AttachmentProgress(Attachment(itemId, 0L, it.successful, AttachmentType.MEDIA), it.progress))
        }

    // Same as send.
    fun onIntent(intent: UiIntent) = send(intent)

    /**
     * A tapped item with an error mark explains its error; a menu option does what it names; media
     * and links open in the app that shows them.
     */
    fun send(intent: UiIntent) {
        // LoadGroupHeader builds recipients from the bare addresses with the given display name,
        // or an empty one if none is given. It always passes false for spam risk.
        when (intent) {
            is UiIntent.Conversation.LoadGroupHeader -> onConversationRecipientsLoaded(
                intent.addresses.map { ConversationRecipient(it, displayName = intent.displayName.orEmpty()) },
                false,
                intent.isContactPermissionGranted
            )
            is UiIntent.Conversation.ItemTap -> if ((intent.item as? TextMessageUIModel)?.isExclamationMarkVisible == true) {
                // Items are looked up by id in the current list. An unknown id, or a missing next
                // item, becomes null, which onExclamationMarkClicked treats as having no media and
                // no error code.
                onExclamationMarkClicked(findItem(intent.item.id), findItem(intent.nextItem?.id))
            }
            is UiIntent.Conversation.MenuAction -> with(intent.option) {
                when (action) {
                    ConversationItemMenuFactory.Action.COPY_TEXT -> tfApplication.copyToClipboard(value)
                    ConversationItemMenuFactory.Action.COPY_MEDIA -> onCopyMediaClicked(value)
                    ConversationItemMenuFactory.Action.SAVE_MEDIA -> onSaveClicked(listOf(value))
                    ConversationItemMenuFactory.Action.OPEN_LINK -> postCommand(ConversationCommand.OpenUrl(value))
                    // OPEN_LINK posts the value directly as a URL. CALL and SEND_MESSAGE treat the
                    // value as a link to extract a number from, and CALL passes no spam risk.
                    ConversationItemMenuFactory.Action.CALL -> onCallPhoneNumberClicked(value, false)
                    ConversationItemMenuFactory.Action.SEND_MESSAGE -> onSendMessageToPhoneNumberClicked(value)
                    // PLAY is accepted but has no effect here.
                    ConversationItemMenuFactory.Action.PLAY -> Unit
                }
            }
            is UiIntent.Conversation.MediaAction -> postCommand(
                if (intent.mediaType is media.MediaType.File || intent.mediaType is media.MediaType.Document) {
                    // Files and documents open by URL. Every other media type is posted as
                    // OpenMedia together with its item id.
                    ConversationCommand.OpenUrl(intent.url)
                } else {
                    ConversationCommand.OpenMedia(intent.url, intent.itemId)
                }
            )
            else -> Unit
        }
    }

    fun handleAction(action: ConversationAction) {
        // Only OpenUrl actions are handled, and all others are ignored.
        if (action is ConversationAction.OpenUrl) postCommand(ConversationCommand.OpenUrl(action.url))
    }

    fun onNavigateUp() = onConversationClosed()

    // Searches the current list linearly by entity id. It returns null for a null id, an unset or
    // empty list, or no match, and the first match if several items share an id.
    private fun findItem(id: Long?): ConversationItem? =
        conversationItemsState.value?.find { id != null && it.conversationItemModel.entity.id == id }
}
