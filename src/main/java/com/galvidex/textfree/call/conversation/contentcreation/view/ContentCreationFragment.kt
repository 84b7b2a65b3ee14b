/*
 * Composes and sends a message: it gathers typed text, attachments from the camera, gallery, media
 * selection and PDF pickers, and recorded audio, and turns a send tap into an outgoing message.
 * User actions go to ContentCreationViewModel and AudioMessageViewModel as intents. Their state
 * flows are drawn by renderState and renderAudioState, and their one-off commands and events are
 * handled by handleCommand and handleViewAction. A send request comes back as a SendPending
 * command, which builds a MessageSender and runs it on an IO coroutine; SendCallback then resets
 * the composer or reports the failure. onViewCreated must bind views before onActivityCreated
 * applies saved state and arguments to them, and the draft is saved on pause while no recording
 * runs.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import analyticsevents.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.util.Pair
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentCallbacks
import audiorecording.AudioRecordingListener
import recording.RecordingStatus
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.base.mvi.LifecycleCollector
import com.galvidex.base.ui.dialog.PingerDialog as DialogBuilder
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.base.util.NativeIntentGenerator
import com.galvidex.textfree.call.ui.ToastUtils as Toaster
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.beans.BaseProfile
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.store.preferences.BrazePreferences
import com.galvidex.common.store.preferences.flag.DevFlag
import com.galvidex.common.store.preferences.flag.FlagPreferences
import com.galvidex.common.util.UserInteractionManager
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.usecases.RequestPermissionShowingDeniedAndRationaleDialogs
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.textfree.call.beans.GroupContactInfo
import com.galvidex.textfree.call.beans.SendError
import com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages.AudioMessageComposeViewWrapper
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AttachMediaLimitPolicy
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageIntent.AudioIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewModel
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewState
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationCommand
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationEvent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationViewModel
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationViewState
import com.galvidex.textfree.call.conversation.gallerypreview.view.GalleryPreviewFragment
import com.galvidex.textfree.call.conversation.mediaselection.view.MediaSelectionActivity
import com.galvidex.textfree.call.conversation.view.ViewTextUtils
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.emojicons.EmojiconEditText
import com.galvidex.textfree.call.fragments.ConversationFragment
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.logging.PingerAdjustLogger
import com.galvidex.textfree.call.messages.sender.base.MessageSendCallback
import com.galvidex.textfree.call.messages.sender.base.MessageSender
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import com.galvidex.textfree.call.net.requests.phone.GetCarrierInfoRequest
import com.galvidex.textfree.call.ui.ImageKeyboardEditText
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.textfree.call.util.OverlayListener
import com.galvidex.textfree.call.util.audio.recorder.AudioRecorder
import com.galvidex.textfree.call.util.extensions.android.bindFlagVisibility
import com.galvidex.textfree.call.util.extensions.android.getSelectedPaths
import com.galvidex.textfree.call.util.extensions.android.setDebouncedClickListener
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.PingerStringUtils
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.textfree.call.util.helpers.ThreadHandler
import com.galvidex.utilities.ScreenUtils
import com.galvidex.base.util.SdkChecker
import com.galvidex.utilities.date.PingerDateUtils
import com.galvidex.utilities.file.FileHandler
import com.galvidex.utilities.keyboard.KeyboardUtils
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.PhoneNumberNormalizer
import com.galvidex.utilities.phonenumber.ShortCodeUtils
import communications.CommunicationsApi
import composer.Attachment
import composer.CaptureMode
import composer.DraftData
import composer.OutgoingMessage
import e7.Assertions as ErrorReporter
import e7.Assertions as Preconditions
import e7.BuildConfig as BuildFlags
import java.util.ArrayList
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import permissiongroups.PermissionGroup
import resources.R
import textwatchers.SimpleTextWatcher
import threads.ThreadDraftType
import uitext.getUiText

/**
 * Fragment responsible for composing and sending message content.
 */
open class ContentCreationFragment : PingerFragment(), View.OnTouchListener, EmojiconEditText.OnTextContextMenuListener,
    AudioRecordingListener {
    @Inject
    lateinit var attachMediaLimitPolicy: AttachMediaLimitPolicy

    @Inject
    lateinit var audioMessageController: AudioMessageController

    @Inject
    lateinit var audioRecorder: AudioRecorder

    @Inject
    lateinit var brazePreferences: BrazePreferences

    @Inject
    lateinit var communicationsAPI: CommunicationsApi

    @Inject
    lateinit var crashlyticsLogger: CrashlyticsLogger

    @Inject
    lateinit var fileHandler: FileHandler

    @Inject
    lateinit var flagPreferences: FlagPreferences

    @Inject
    lateinit var groupUtils: GroupUtils

    @Inject
    lateinit var keyboardUtils: KeyboardUtils

    @Inject
    lateinit var logAggregator: LogAggregator

    @Inject
    lateinit var messageSenderFactory: MessageSenderFactory

    @Inject
    lateinit var nativeIntentGenerator: NativeIntentGenerator

    @Inject
    lateinit var permissionChecker: PermissionChecker

    @Inject
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    @Inject
    lateinit var phoneNumberNormalizer: PhoneNumberNormalizer

    @Inject
    lateinit var pingerAdjustLogger: PingerAdjustLogger

    @Inject
    lateinit var pingerDateUtils: PingerDateUtils

    @Inject
    lateinit var pingerStringUtils: PingerStringUtils

    @Inject
    lateinit var profile: BaseProfile

    @Inject
    lateinit var requestPermissionGroupShowingDeniedAndRationaleDialogs: RequestPermissionShowingDeniedAndRationaleDialogs

    @Inject
    lateinit var screenUtils: ScreenUtils

    @Inject
    lateinit var sdkChecker: SdkChecker

    @Inject
    lateinit var shortCodeUtils: ShortCodeUtils

    @Inject
    lateinit var textConverter: TextConverter

    @Inject
    lateinit var textfreeGateway: TextfreeGateway

    @Inject
    lateinit var tfApplication: TFApplication

    @Inject
    lateinit var threadHandler: ThreadHandler

    @Inject
    lateinit var toaster: Toaster

    @Inject
    lateinit var userInteractionManager: UserInteractionManager

    /**
     * Serves both view models: the lazily created content view model and the audio view model that
     * bindViews obtains from ViewModelProvider.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var inputFieldSeparator: View
    private lateinit var attachedMediaRecyclerView: RecyclerView
    private lateinit var attachedMediaAdapter: AttachedMediaAdapter
    private lateinit var audioMessageComposeView: ComposeView
    private lateinit var audioMessageViewModel: AudioMessageViewModel
    private lateinit var attachMediaButton: ImageView
    private lateinit var generalAttachButton: ImageView
    private lateinit var sendButton: ImageView
    private lateinit var recordAudioButton: ImageView
    private lateinit var messageText: ImageKeyboardEditText
    private lateinit var messageComposeContainer: View

    private lateinit var topLevelContainer: LinearLayoutCompat

    /**
     * Elapsed-realtime time at which the message field was tapped or focused. A value of 0 means
     * no keyboard timing is pending; both sendKeyboardPerfEvent and dispatchDraftUpdate set it
     * back to 0.
     */
    private var keyboardShowStartMs = 0L
    /**
     * Held so that onDestroyView removes the same watcher instance that setupInputListeners added.
     */
    private var textWatcher: SimpleTextWatcher? = null

    // Activity launchers for media handling
    private lateinit var cameraImageModeLauncher: ActivityResultLauncher<Intent>
    /**
     * All five launchers are assigned in registerActivityLaunchers, which runs at the end of
     * onViewCreated. Using any of them before then throws, because the lateinit is still unset.
     */
    private lateinit var cameraVideoModeLauncher: ActivityResultLauncher<Intent>
    private lateinit var mediaSelectionLauncher: ActivityResultLauncher<Intent>
    private lateinit var gallerySelectionLauncher: ActivityResultLauncher<Intent>
    private lateinit var pdfSelectionLauncher: ActivityResultLauncher<Intent>

    /**
     * Set to true in openGalleryPreview and back to false only in closeGalleryPreview. It is not
     * written to the saved state, which is why onCreate pops any preview fragment left on the back
     * stack so the flag and the fragment agree.
     */
    private var galleryPreviewShown = false
    private var overlayListener: OverlayListener? = null
    /**
     * -1 means no group. restoreArguments only builds a carrier info request while this is below
     * 0, and showDisplayedDialogIfNeeded only runs when it is 0 or less.
     */
    private var groupId: Long = -1L
    private var contactAddress: String? = null
    /**
     * Thread the draft belongs to. A SetThreadId command can replace it, and saveDraftOnPause
     * needs it above 0 before it saves a group draft.
     */
    private var threadId: Long = 0L
    private var threadDraftType: ThreadDraftType? = null
    private var groupPhoneNumber: String? = null
    private var groupMemberList: ArrayList<GroupContactInfo>? = null

    /**
     * Zero or a negative value makes prepareMessageSender stamp the message with
     * System.currentTimeMillis() instead.
     */
    private var messageTimestamp: Long = 0L

    // Content creation callback
    private var attachmentCallback: AttachmentCallbacks.AttachmentCallback? = null
    /**
     * Built at most once, in restoreArguments, for single-contact conversations. fetchCarrierInfo
     * only calls it when no carrier info was passed in or found in the cache.
     */
    private var carrierInfoRequest: GetCarrierInfoRequest? = null
    /**
     * Replaced on every send by prepareMessageSender. retrySendMessage reuses the last sender, and
     * onDestroy detaches its callback before dropping it.
     */
    private var messageSender: MessageSender? = null
    /**
     * Files the camera writes to, set in launchCameraIntent. They are saved in
     * onSaveInstanceState, so the capture result can still find its file if the fragment is
     * recreated while the camera is open.
     */
    private var cachedImagePath: String? = null
    private var cachedVideoPath: String? = null
    /**
     * While true, onStop also cancels any recording in progress; hosts change it through
     * setActive.
     */
    private var isActive = true

    // MVVM components
    private val contentCreationViewModel: ContentCreationViewModel by viewModels { viewModelFactory }
    /**
     * Coroutines launched here run on Dispatchers.IO, off the main thread. fetchCarrierInfo checks
     * that it is not on the main thread, and sendPending runs here.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    fun setMessageTimestamp(timestamp: Long) {
        messageTimestamp = timestamp
    }

    fun setOverlayListener(overlayListener: OverlayListener?) {
        this.overlayListener = overlayListener
    }

    fun setAttachmentCallback(callback: AttachmentCallbacks.AttachmentCallback?) {
        attachmentCallback = callback
    }

    /**
     * Reads the current audio state. audioMessageViewModel is assigned in bindViews, so calling
     * this or getAudioMessageDuration before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun getAudioMessageDraftPath(): String? {
        return audioMessageViewModel.stateFlow.value.draftPath
    }

    fun getAudioMessageDuration(): Long {
        return audioMessageViewModel.stateFlow.value.draftDuration
    }

    /**
     * Before the media sheet opens, this may start the background carrier check that can show a
     * picture-messaging notice, and it closes an open gallery preview and gives focus back to the
     * message field.
     */
    protected fun openAttachMediaOptions() {
        showDisplayedDialogIfNeeded()
        resumeGalleryIfNeeded()
        pingerLogger.debug("ContentCreationFragment: openAttachOptions() called")
        val bottomSheetFragment = AttachMediaBottomSheetFragment()
        bottomSheetFragment.show(childFragmentManager, "Attach media")
    }

    /**
     * AudioRecordingListener callback, registered through audioRecorder.addListener(this) in
     * setupInputListeners. Each tick's duration goes to the audio view model.
     */
    override fun onRecordingTick(duration: Long) {
        audioMessageViewModel.dispatch(AudioMessageIntent.RecordingTick(duration))
    }

    /**
     * Joins the database paths of the current attachments using the default ", " separator. With
     * no attachments the result is an empty string.
     */
    fun getAttachedMediaSummary(): String {
        val attachments = contentCreationViewModel.state.attachments
        return attachments.joinToString { it.sqlDatabasePath }
    }

    fun getMessageTextValue(): String = messageText.text.toString()

    /**
     * Same preparation as openAttachMediaOptions, but it opens the document sheet, whose button is
     * only shown while the SendPDFs flag is on.
     */
    protected fun openAttachDocumentOptions() {
        showDisplayedDialogIfNeeded()
        resumeGalleryIfNeeded()
        pingerLogger.debug("ContentCreationFragment: openAttachOptions() called")
        val bottomSheetFragment = AttachDocumentBottomSheetFragment()
        bottomSheetFragment.show(childFragmentManager, "general_attach_bottom_sheet")
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mA = activity
        ErrorReporter.check(BuildFlags.DEBUG && mA != null, "Activity is null!!!")
        val arg = arguments
        ErrorReporter.check(BuildFlags.DEBUG && arg != null, "Arguments is null!!!")
        // Saved state is applied first and arguments second. restoreArguments reads group id,
        // contact address and thread id with the restored values as defaults, so it only overrides
        // them when the arguments carry those keys. Both steps write into messageText and
        // attachMediaButton, which onViewCreated has already bound.
        savedInstanceState?.let { bundle -> restoreSavedState(bundle) }
        restoreArguments(arguments)
    }

    override fun onRecordingStopped(duration: Long, recordingFilePath: String) {
        // A recording is marked for deletion if it is shorter than 1,000 ms or if it stopped while
        // the fragment was not resumed. For example, 800 ms gives shouldDelete = true, while 1,500
        // ms in a resumed fragment keeps the file.
        audioMessageViewModel.dispatch(AudioIntent.StopRecording(
            filePath = recordingFilePath,
            shouldDelete = !isResumed || duration < 1_000L,
            duration = duration
        ))
    }

    /**
     * Sends text, cursor end and focus as a TextSelectionChanged intent. This differs from the
     * TextChanged intents of dispatchDraftSave and dispatchDraftUpdate, which also carry the
     * saveDraft flag.
     */
    fun dispatchTextChanged() {
        contentCreationViewModel.dispatch(ContentCreationIntent.TextSelectionChanged(
            text = messageText.text.toString(),
            cursorPosition = messageText.selectionEnd,
            hasFocus = messageText.hasFocus()
        ))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can change the screen size class, so the line limit is computed
        // again.
        updateMaxLines()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Only onCreateContextMenu adds this item; choosing it leaves the actual paste to the view
        // model.
        if (item.itemId == R.id.menu_item_media_object_paste_picture) {
            contentCreationViewModel.dispatch(ContentCreationIntent.PasteImage)
            return true
        }
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result listeners are registered here, before any gallery preview child can deliver
        // results. Any preview restored on the back stack is then popped, because
        // galleryPreviewShown always starts out false after recreation.
        registerGalleryListeners()

        // Pops any gallery preview left on the back stack
        childFragmentManager.popBackStack("gallery_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun isEmojiEnabled(): Boolean {
        return true
    }

    override fun onCopyRequested(): Boolean {
        return true
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, info: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, view, info)
        // Only the message field gets the paste-picture item. It requires a sender_type argument,
        // read as a MessageSenderType.
        if (view.id == R.id.message) {
            ErrorReporter.check(
                BuildFlags.DEBUG && arguments != null && requireArguments().containsKey("sender_type"),
                "Missing sender type"
            )
            val requestType = arguments?.getSerializable("sender_type") as MessageSenderType

            // Add 'Paste Image' item to the context menu if clipboard contains picture
            val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipboardText = contentCreationViewModel.currentText
            // Only NORMAL and GROUP senders can be offered the paste-picture item.
            val validNumberType = requestType == MessageSenderType.NORMAL || requestType == MessageSenderType.GROUP
            // The candidate path is the view model's currentText. The item appears only when that
            // text is non-empty and fileHandler reports it as a media file, and the clipboard's
            // first item has no text. The clipboard condition also holds when there is no primary
            // clip, because the safe calls then yield null.
            val containsPicture = if (clipboardText.isNullOrEmpty()) {
                false
            } else {
                val nonPastableText = clipboardManager.primaryClip?.getItemAt(0)?.text
                nonPastableText.isNullOrEmpty() && fileHandler.isMediaFile(clipboardText.toString())
            }

            if (validNumberType && containsPicture) {
                menu.add(0, R.id.menu_item_media_object_paste_picture, 0, R.string.paste_picture).isVisible = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.content_creation_layout, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared so that a send finishing after destruction no longer reaches
        // this fragment's SendCallback. The message field listeners and the request listener are
        // unhooked after it.
        messageSender?.setCallback(null)
        messageSender = null
        messageText.setOnTextContextMenuListener(null)
        messageText.addTextChangedListener(null)
        messageText.setOnTouchListener(null)
        messageText.setCommitListener(null)
        requestService.removeRequestListener(this, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ErrorReporter.check(
            BuildFlags.DEBUG && arguments != null && arguments?.containsKey("sender_type") == true,
            "Missing sender type"
        )
        // The view goes away here, so its watcher is removed. setupInputListeners adds a new one
        // the next time a view is created.
        messageText.removeTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        // A draft is saved only while no recording is running. Pausing in the middle of a
        // recording leaves the stored draft as it was.
        if (audioMessageViewModel.stateFlow.value.recordingStatus == RecordingStatus.IDLE) {
            saveDraftOnPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", messageText.text.toString())
        // A null draft type is stored as -1. restoreSavedState reads these same keys back through
        // ThreadDraftType.fromValue.
        outState.putInt("thread_draft_type", threadDraftType?.value ?: -1)
        outState.putLong("group_id", groupId)
        outState.putString("contact_address_e164", contactAddress)
        outState.putLong("thread_id", threadId)
        outState.putString("group_phone_number", groupPhoneNumber)
        outState.putSerializable("group_member_list", groupMemberList)
        outState.putString("cached_video_file_path", cachedVideoPath)
        outState.putString("cached_image_file_path", cachedImagePath)
    }

    override fun onStop() {
        super.onStop()
        // The recorder is released on every stop. Whether the current recording is also cancelled
        // depends on isActive.
        dispatchRecordStop()
        if (isActive) {
            audioMessageViewModel.dispatch(AudioIntent.CancelRecordingIntent(null))
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Hides the keyboard when a finger lifts off the message field. Returning false leaves the
        // touch to the EditText's own handling.
        if (R.id.message == view.id && MotionEvent.ACTION_UP == event.action) {
            uiHandler.hideKeyboard(activity, messageText)
        }
        return false
    }

    /**
     * With save = true, a draft-saving TextChanged is dispatched, the gallery preview is dismissed
     * and the keyboard delay is logged. With false, only a non-saving TextChanged goes out and any
     * pending keyboard timing is discarded.
     */
    fun updateSendVisibility(save: Boolean) {
        if (save) {
            dispatchDraftSave()
        } else {
            dispatchDraftUpdate()
        }
    }

    fun setMessageText(text: String?) {
        messageText.setText(text)
    }

    /**
     * Logs the delay, in seconds, between a message field selection and when the keyboard
     * actually appears on the screen.
     */
    private fun sendKeyboardPerfEvent() {
        // Example: a tap at 10,000 ms and this call at 11,500 ms log 1.5 s. A delay of 20 s or
        // more, or a negative one, is dropped. The start time is cleared before the check, so each
        // tap is measured at most once.
        val currentTime = SystemClock.elapsedRealtime()
        val messageClickTime = keyboardShowStartMs
        keyboardShowStartMs = 0L
        if (messageClickTime > 0) {
            val seconds = (currentTime - messageClickTime) / 1000.0f
            if (seconds >= 0 && seconds < 20.0f) {
                pingerLogger.log(
                    Level.INFO,
                    "sendPerfEventForKeyboardShowOnMessageSelect delay = $seconds"
                )

                // Send perf event
                logAggregator.logDuration(
                    seconds,
                    "Message to Keyboard up"
                )
            }
        }
    }

    /**
     * Hook called once the message sender has been prepared.
     */
    open fun onMessageSent(messageSender: MessageSender) {
    }

    /**
     * Handles one-off events from the audio view model. SendText passes the recorded content
     * through onSendClicked's emptiness check and then clears the composer; Reset only clears it;
     * ShowError shows a short toast.
     */
    private fun handleViewAction(action: ContentCreationEvent) {
        when (action) {
            is ContentCreationEvent.SendText -> {
                onSendClicked(action.text)
                resetComposer()
            }
            is ContentCreationEvent.Reset -> resetComposer()
            is ContentCreationEvent.ShowError -> Toast.makeText(
                context,
                getUiText(action.messageRes),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun dismissGalleryAndKeyboard() {
        keyboardUtils.hideKeyboard(activity)
        dismissGalleryPreview()
    }

    protected fun setDraftTypeProtected(threadDraftType: ThreadDraftType?) {
        this.threadDraftType = threadDraftType
    }

    override fun onPasteRequested(): Boolean {
        contentCreationViewModel.dispatch(ContentCreationIntent.TextPasted(textConverter.clipboardText))
        return false
    }

    private fun onMessageClick(v: View?) {
        // While audio is recording, tapping the field neither starts keyboard timing nor moves the
        // cursor.
        if (!contentCreationViewModel.state.isAudioRecording) {
            keyboardShowStartMs = SystemClock.elapsedRealtime()
            moveCursorToStart()
        }
    }

    private fun moveCursorToStart() {
        messageText.setSelection(0)
    }

    /**
     * The field becomes a newline followed by profile.draftText, with the cursor at 0, so new
     * typing goes in front of it. hasNonBlankText strips that suffix again when it decides whether
     * real text was typed. An empty draftText leaves the field empty.
     */
    private fun restoreDraftText() {
        val st = profile.draftText
        val textToSet = if (!st.isNullOrEmpty()) "\n$st" else ""
        messageText.setText(textToSet)
        threadDraftType = null
        messageText.setSelection(0)
    }

    /**
     * Returns true when the group found by groupPhoneNumber has more than one member. If that
     * lookup has one member or none, groupMemberList is checked in the same way. An unknown group
     * with no member list gives false.
     */
    private fun hasAttachedMedia(): Boolean {
        return if ((groupUtils.getMembers(groupPhoneNumber)?.size ?: 0) > 1) {
            true
        } else {
            (groupMemberList?.size ?: 0) > 1
        }
    }

    /**
     * Sending needs either a contact address or, failing that, a group of more than one member as
     * hasAttachedMedia decides.
     */
    private fun canSend(): Boolean {
        return !contactAddress.isNullOrEmpty() || hasAttachedMedia()
    }

    /**
     * On success, the carrier info is cached under contactAddress and returned. On an error it
     * returns null, and caches the error code as text only when arg2 is 5. A null response returns
     * null and caches nothing.
     */
    private fun handleCarrierInfoMessage(response: Message?): String? {
        var carrierInfo: String? = null
        if (response != null) {
            if (!MessageUtils.isError(response)) {
                val r = response.obj as GetCarrierInfoRequest.Response
                carrierInfo = r.carrierInfo
                textfreeGateway.saveCarrierInfo(contactAddress, carrierInfo)
            } else {
                if (response.arg2 == 5) {
                    textfreeGateway.saveCarrierInfo(contactAddress, response.arg2.toString())
                }
                pingerLogger.debug("Error retrieving carrier info for $contactAddress")
            }
        }
        return carrierInfo
    }

    /**
     * Dispatches the captured camera file when the capture succeeded.
     */
    private fun onCameraResult(result: ActivityResult, cachedPath: String?, isVideo: Boolean) {
        // A cancelled capture, or a path lost on the way, dispatches nothing, so no attachment is
        // made without a file.
        if (result.resultCode == Activity.RESULT_OK && !cachedPath.isNullOrEmpty()) {
            contentCreationViewModel.dispatch(ContentCreationIntent.CameraCaptured(cachedPath, isVideo))
        }
    }

    /**
     * The view model supplies the target path. It is stored in the matching cached field before
     * the capture starts, because onCameraImageResult and onCameraVideoResult read it from there.
     * handleCommand ignores the returned Uri.
     */
    private fun launchCameraIntent(command: ContentCreationCommand.CaptureMedia): Uri? {
        return when (command.mode) {
            CaptureMode.IMAGE -> {
                cachedImagePath = command.path
                nativeIntentGenerator.createCaptureUri(requireContext(), cameraImageModeLauncher, filePath = cachedImagePath)
            }
            CaptureMode.VIDEO -> {
                cachedVideoPath = command.path
                nativeIntentGenerator.createCaptureUri(requireContext(), cameraVideoModeLauncher, true, filePath = cachedVideoPath)
            }
        }
    }

    /**
     * Handles the result of the media selection screen.
     */
    private fun onMediaPicked(result: ActivityResult) {
        // The loading dialog is dismissed whatever the result code is.
        setLoadingDialogVisible(false)
        // Handle the result coming back from the Media Selection Screen
        if (result.resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            val selectedFiles = result.data?.extras?.getSerializable("attachments") as? Array<Attachment> ?: emptyArray()
            contentCreationViewModel.dispatch(ContentCreationIntent.AttachmentsPicked(selectedFiles.toList()))
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // Clear the attachments in the view model
            contentCreationViewModel.dispatch(ContentCreationIntent.ClearAttachments)
            // An exit out of the media selection was triggered, resume the attach flow
            launchGallerySelection()
        }
    }

    /**
     * Handles the result of the gallery picker.
     */
    private fun onAttachmentsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A result with no Intent still dispatches MediaPicked, with an empty list.
            val selectedFiles = if (result.data == null) null else getSelectedPaths(result.data!!)
            contentCreationViewModel.dispatch(ContentCreationIntent.MediaPicked(selectedFiles ?: emptyList()))
        }
    }

    private fun onCameraImageResult(result: ActivityResult) {
        onCameraResult(result, cachedImagePath, isVideo = false)
    }

    private fun onCameraVideoResult(result: ActivityResult) {
        onCameraResult(result, cachedVideoPath, isVideo = true)
    }

    private fun onFilesPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Same handling as the gallery result, but the paths go out as FilesPicked.
            val selectedFiles = if (result.data == null) null else getSelectedPaths(result.data!!)
            contentCreationViewModel.dispatch(ContentCreationIntent.FilesPicked(selectedFiles ?: emptyList()))
        }
    }

    fun hideKeyboard() {
        keyboardUtils.hideKeyboard(activity)
    }

    /**
     * The draft text is restored first. The field is then re-enabled, since startVoiceRecording
     * may have disabled it, and finally the preview selection and the view model's attachments are
     * cleared.
     */
    private fun resetComposer() {
        restoreDraftText()
        messageText.isEnabled = true
        clearGalleryPreview()
        contentCreationViewModel.dispatch(ContentCreationIntent.ClearAttachments)
    }

    /**
     * Routes one-off commands from ContentCreationViewModel; onViewCreated collects them and each
     * is handled once through consume.
     */
    private fun handleCommand(command: ContentCreationCommand) {
        when (command) {
            is ContentCreationCommand.SendPending -> sendMessage(command.message)
            is ContentCreationCommand.ShowErrorDialog -> showErrorDialog(command.messageRes)
            is ContentCreationCommand.ShowDialog -> {
                // Dialog commands do nothing when the fragment has no activity.
                activity?.let {
                    dialogHelper.create()
                        .setTitle(getUiText(command.title))
                        .setMessage(getUiText(command.message))
                        .show(it.supportFragmentManager)
                }
            }

            is ContentCreationCommand.SetText -> ViewTextUtils.setText(messageText, command.text)
            is ContentCreationCommand.ShowErrorMessage -> showErrorDialog(command.messageRes)
            is ContentCreationCommand.ShowToast -> {
                messageText.clearFocus()
                toaster.makeToast(getString(command.messageRes), Toast.LENGTH_SHORT).show()
            }
            is ContentCreationCommand.ShowPermissionDialog -> {
                showPermissionDialog(command)
            }
            is ContentCreationCommand.OpenGallery -> {
                openGalleryPreview()
            }
            ContentCreationCommand.PickPdf -> {
                launchPdfSelection()
            }
            is ContentCreationCommand.PickMedia -> {
                launchMediaSelection(command.paths)
            }
            is ContentCreationCommand.CaptureMedia -> {
                // Stores the cached path and starts the camera; the Uri it returns is not used.
                launchCameraIntent(command)
            }

            is ContentCreationCommand.SetThreadId -> threadId = command.threadId
            is ContentCreationCommand.SetMessage -> {
                // The text and the draft type are applied together, so updateSendButtonVisibility,
                // run by the text watcher during setMessageText, sees the old draft type only
                // briefly.
                setMessageText(command.text)
                setDraftTypeProtected(command.draftType)
            }
            is ContentCreationCommand.SetSelection -> messageText.setSelection(command.index)
        }
    }

    /**
     * Acts only while a preview is shown: it pops the preview and gives focus back to the message
     * field.
     */
    private fun resumeGalleryIfNeeded() {
        if (galleryPreviewShown) {
            dismissGalleryPreview()
            if (!messageText.hasFocus()) {
                messageText.requestFocus()
            }
        }
    }

    /**
     * Each gallery preview result key maps to a view model intent or a UI step. The add-more key
     * closes the preview and keyboard and reopens the system picker. Because the listeners are
     * tied to this fragment's lifecycle, results are delivered while it is at least started.
     */
    private fun registerGalleryListeners() {
        childFragmentManager.setFragmentResultListener("key_gallery_preview_selected", this) { _, bundle ->
            contentCreationViewModel.dispatch(ContentCreationIntent.GalleryPreviewSelected(bundle.getString("key_gallery_preview_path")))
        }
        childFragmentManager.setFragmentResultListener("key_gallery_preview_unselected", this) { _, bundle ->
            contentCreationViewModel.dispatch(ContentCreationIntent.GalleryPreviewUnselected(bundle.getString("key_gallery_preview_path")))
        }
        childFragmentManager.setFragmentResultListener("key_gallery_preview_detached", this) { _, _ ->
            closeGalleryPreview()
        }
        childFragmentManager.setFragmentResultListener("key_gallery_preview_add_more", this) { _, _ ->
            dismissGalleryAndKeyboard()
            launchGallerySelection()
        }
    }

    /**
     * Reads the conversation setup from the arguments. The audio path, audio duration, image path
     * and message are removed as they are read, so a recreated fragment whose arguments are
     * restored does not apply them again.
     */
    private fun restoreArguments(bundle: Bundle?) {
        Preconditions.check(
            BuildFlags.DEBUG && bundle != null && bundle.containsKey(
                "sender_type"
            ), "Missing sender type"
        )
        bundle?.let {
            // Read before anything else changes the bundle. The audio draft is restored at the
            // very end, after ViewCreated, and only when both a path and a duration were present.
            val audioPath = extractAudioPath(it)
            val audioDuration = extractAudioDuration(it)
            // Hide attach button for invitation message bar
            if (it.getSerializable("sender_type") is MessageSenderType) {
                // Invite senders hide the media attach button.
                if ((it.getSerializable("sender_type") as MessageSenderType) === MessageSenderType.INVITE) {
                    attachMediaButton.visibility = View.GONE
                }
            }
            // The current values act as defaults, so values from saved state survive when the
            // arguments lack the key.
            groupId = it.getLong("group_id", groupId)
            contactAddress = it.getString("contact_address_e164", contactAddress)
            threadId = it.getLong("thread_id", threadId)
            // Unlike the fields above, this has no default and becomes null when the key is
            // absent.
            groupPhoneNumber = it.getString("group_phone_number")
            if (it.getSerializable("group_member_list") != null) {
                @Suppress("UNCHECKED_CAST")
                groupMemberList = it.getSerializable("group_member_list") as ArrayList<GroupContactInfo>
            }
            if (it.containsKey("message_type")) {
                threadDraftType = ThreadDraftType.fromValue(it.getInt("message_type"))
            }

            if (it.containsKey("message") && !it.getString("message").isNullOrEmpty()) {
                messageText.setText(it.getString("message"))
                // Move the cursor to the start of the line
                moveCursorToStart()
                it.remove("message")
            }
            // The carrier info request is built once, only when the activity has a
            // ConversationFragment under that tag and the thread is not a group (groupId below 0).
            // The fetch then runs on the IO scope.
            if (carrierInfoRequest == null) {
                val conversationFragment =
                    activity?.supportFragmentManager?.findFragmentByTag(
                        "conversation_fragment"
                    )
                if (conversationFragment is ConversationFragment) {
                    if (groupId < 0) {
                        carrierInfoRequest = GetCarrierInfoRequest(
                            conversationFragment.getContactAddress()
                        )
                        updateCarrierInfo(null)
                    }
                }
            }

            // The draft holds the fields read above and the message text that may have just been
            // set. Reading the image path here removes it from the arguments. enable_draft is
            // false when absent.
            contentCreationViewModel.dispatch(ContentCreationIntent.ViewCreated(
                draft = DraftData(
                    contactAddress = contactAddress,
                    groupMembers = groupMemberList,
                    groupPhoneNumber = groupPhoneNumber,
                    groupId = groupId,
                    imagePath = extractImagePath(it),
                    messageText = messageText.text.toString()
                ),
                enableDraft = it.getBoolean("enable_draft")
            ))
            if (audioPath != null && audioDuration != null) {
                audioMessageViewModel.dispatch(AudioMessageIntent.RestoreDraft(audioPath, audioDuration))
            }
        }
    }

    /**
     * Reads and removes the audio file path from the arguments.
     * @param bundle A bundle of arguments.
     * @return The file path of the audio file, or null if it is missing or empty.
     */
    private fun extractAudioPath(bundle: Bundle): String? {
        // An empty string counts as missing: it returns null and leaves the key in the bundle.
        if (bundle.containsKey("audio_path") && !bundle.getString("audio_path").isNullOrEmpty()) {
            val filePath = bundle.getString("audio_path")
            bundle.remove("audio_path")
            return filePath
        }
        return null
    }

    /**
     * Reads and removes the image file path from the arguments.
     * @param bundle A bundle of arguments.
     * @return The file path of the image file, or null if it is missing or empty.
     */
    private fun extractImagePath(bundle: Bundle): String? {
        if (bundle.containsKey("image_path") && !bundle.getString("image_path").isNullOrEmpty()) {
            val filePath = bundle.getString("image_path")
            bundle.remove("image_path")
            return filePath
        }
        return null
    }

    /**
     * Reads and removes the audio duration from the arguments.
     * @param bundle A bundle of arguments.
     * @return The duration of the audio message
     */
    private fun extractAudioDuration(bundle: Bundle): Long? {
        // Presence of the key is all that counts, so a stored 0 comes back as 0, not null.
        return if (bundle.containsKey("audio_total_duration")) {
            val duration = bundle.getLong("audio_total_duration")
            bundle.remove("audio_total_duration")
            duration
        } else {
            null
        }
    }

    /**
     * Class containing the callbacks to be made for message send related actions.
     */
    private inner class SendCallback(private val timeSendWasSelectedMs: Long) : MessageSendCallback {
        /**
         * A completed send puts the composer back to its draft text with no attachments.
         */
        override fun onSendCompleted() {
            resetComposer()
        }

        /**
         * A failure goes to the overlay listener with event code 1004, the error and the
         * elapsed-realtime time of the send tap. With no listener, a non-fatal AssertionError is
         * logged.
         */
        override fun onSendFailed(err: SendError?) {
            if (overlayListener != null) {
                overlayListener!!.onOverlayEvent(
                    1004,
                    err,
                    timeSendWasSelectedMs
                )
            } else {
                reportMissingOverlayListener()
            }
        }

        /**
         * The sender's flag is still combined with canSend in updateSendEnabled.
         */
        override fun onSendEnabledChanged(sendEnabled: Boolean) {
            updateSendEnabled(sendEnabled)
        }
    }

    /**
     * Looks up the carrier info of the contact and requests it from the server when it is not cached.
     * Must not be called on the UI thread.
     *
     * @param carrierInfo (could be null) Carrier info already known by the caller
     * @return The carrier info obtained from the server request, otherwise null
     */
    private fun fetchCarrierInfo(carrierInfo: String?): String? {
        // Sources are tried in order: the caller's value, then the cache for contactAddress, then
        // the network request. A value from either of the first two returns null without a
        // request, so only a value fetched from the server is returned.
        ErrorReporter.check(
            Looper.myLooper() != Looper.getMainLooper(),
            "Shouldn't call this method on the UI thread!"
        )
        var response: String? = carrierInfo
        if (response.isNullOrEmpty() && !contactAddress.isNullOrEmpty()) {
            response = textfreeGateway.getCarrierInfo(contactAddress)
        }

        if (response.isNullOrEmpty() && carrierInfoRequest != null) {
            // Sends the carrier info request and handle the result
            return handleCarrierInfoMessage(carrierInfoRequest!!.call())
        }
        return null
    }

    /**
     * Fetches the carrier info in the background.
     */
    private fun updateCarrierInfo(carrierInfo: String?) {
        // launch returns at once and the fetched value is dropped; only the caching done by
        // handleCarrierInfoMessage has an effect.
        coroutineScope.launch {
            fetchCarrierInfo(carrierInfo)
        }
    }

    /**
     * The button is enabled only when the caller allows it and canSend holds. For example,
     * sendEnabled = true with no contact address and a one-member group leaves it disabled. The
     * same flag reaches the audio UI.
     */
    private fun updateSendEnabled(sendEnabled: Boolean) {
        val isSendEnabled = sendEnabled && canSend()
        sendButton.isEnabled = isSendEnabled
        audioMessageViewModel.dispatch(AudioMessageIntent.SetSendEnabled(isSendEnabled))
        updateSendButtonVisibility()
    }

    open fun onSendClicked(nuText: String? = null) {
        // Empty means no typed text beyond the draft suffix, no pending audio, and nuText null or
        // empty. That case logs a non-fatal exception and returns. Otherwise the request is
        // dispatched only if the arguments hold a sender_type, and the view model answers with a
        // SendPending command.
        if (!hasContent() && (nuText == null || nuText.isEmpty())) {
            pingerLogger.log(
                Level.INFO,
                "ContentCreationFragment: message field is empty."
            )
            crashlyticsLogger.logException(Exception("ContentCreationFragment: message field is empty."))
            return
        } else if (arguments?.getSerializable("sender_type") != null) {
            val requestType = arguments?.getSerializable("sender_type") as MessageSenderType
            val nuTextStr = messageText.text.toString()
            contentCreationViewModel.dispatch(ContentCreationIntent.SendRequested(requestType, nuTextStr, nuText))
        }
    }

    private fun showErrorDialog(messageResId: Int) {
        activity?.let {
            dialogHelper.create()
                .setMessage(getString(messageResId))
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Content means typed text beyond the draft suffix, or audio that the content view model marks
     * as pending.
     */
    private fun hasContent(): Boolean {
        return hasText() || contentCreationViewModel.state.isAudioPending
    }

    private fun prepareMessageSender(message: OutgoingMessage) {
        ErrorReporter.check(
            BuildFlags.DEBUG && arguments != null && arguments?.containsKey("sender_type") == true,
            "Missing sender type"
        )
        // Taken at the start so SendCallback can report when the send was tapped. The factory
        // makes a new sender for every message.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        messageSender = messageSenderFactory.create(message.senderType)
        if (!hasNonBlankText(message.text)) {
            pingerAdjustLogger.logEvent(getString(R.string.message_token))
        }
        // Messages with media paths log the rich-text event and others the plain text event, both
        // through logOnceADay.
        if (!message.mediaPaths.isNullOrEmpty()) {
            analytics.event(AnalyticsEvents.Event.RICH_TEXT_SENT).into(Braze).logOnceADay()
        } else {
            analytics.event(AnalyticsEvents.Event.TEXT_SENT).into(Braze).logOnceADay()
        }
        messageSender?.let { sender ->
            val text = if (!hasNonBlankText(message.text)) {
                if (profile.draftText.isNullOrEmpty()) "" else message.text
            } else {
                message.text
            }
            sender.setContent(
                text,
                message.mediaPaths,
                threadId,
                if (messageTimestamp <= 0L) System.currentTimeMillis() else messageTimestamp
            )
        }
        // Each OutgoingMessage subtype carries its own recipient, so the when covers Normal,
        // Invite and Group separately.
        when (message) {
            is OutgoingMessage.Normal -> messageSender?.setRecipient(message.recipient)
            is OutgoingMessage.Invite -> messageSender?.setRecipient(message.recipient)
            is OutgoingMessage.Group -> messageSender?.setRecipient(message.recipient)
        }
        messageSender?.setCallback(SendCallback(elapsedRealtime))
        // Subclass hook, called after the sender is fully prepared and before sendPending runs.
        messageSender?.let { onMessageSent(it) }
    }

    private fun sendMessage(message: OutgoingMessage) {
        // Preparation runs on the calling thread. Only sendPending, clearing the draft type and
        // sending request 2015 run on the IO coroutine, in that order.
        prepareMessageSender(message)
        coroutineScope.launch {
            messageSender?.sendPending(arguments?.getBoolean("enable_draft") == true)
            threadDraftType = null
            requestService.sendRequest(2015)
        }
    }

    /**
     * Sends again with the last prepared sender and does nothing if none exists. The returned Job
     * lets the caller wait for it or cancel it.
     */
    fun retrySendMessage(): Job = coroutineScope.launch {
        messageSender?.sendPending(arguments?.getBoolean("enable_draft") == true)
    }

    private fun hasText(): Boolean {
        return hasNonBlankText(messageText.text.toString())
    }

    private fun hasNonBlankText(nuText: String?): Boolean {
        val str1 = profile.draftText
        // Strips profile.draftText from the end before the blank check. For example, with
        // draftText "sig", "hi\nsig" becomes "hi\n" and gives true, while "\nsig" becomes "\n" and
        // gives false.
        val str2 = if (str1.isNullOrEmpty() || nuText.isNullOrEmpty()) nuText else nuText.removeSuffix(str1)
        return !str2.isNullOrEmpty() && TextUtils.getTrimmedLength(str2) != 0
    }

    /**
     * Dismisses the gallery preview if it is shown.
     *
     * @return true if the gallery preview was shown
     */
    fun dismissGalleryIfShown(): Boolean {
        // Returns true whenever a preview was shown. The flag itself is cleared later, by
        // closeGalleryPreview.
        return if (galleryPreviewShown) {
            dismissGalleryPreview()
            true
        } else {
            false
        }
    }

    /**
     * Pops the gallery preview from the back stack if it is shown.
     */
    private fun dismissGalleryPreview() {
        // popBackStack throws IllegalStateException once the state has been saved, and in that
        // case the pop is skipped. galleryPreviewShown is not reset here.
        if (galleryPreviewShown) {
            try {
                childFragmentManager.popBackStack(
                    "gallery_fragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    /**
     * Runs on the detached result from the preview. It clears the flag, hides the container and
     * sends overlay event 1001 through hideGalleryPreview.
     */
    private fun closeGalleryPreview() {
        galleryPreviewShown = false
        runSafely { hideGalleryPreview() }
    }

    /**
     * Forwards a tap in the attachment strip to the preview fragment, but only when a preview
     * fragment under that tag exists.
     */
    private fun onGalleryItemSelected(galleryPreviewPath: String?, listIndex: Int) {
        val galleryPreviewFragment = childFragmentManager.findFragmentByTag("gallery_fragment")
        if (galleryPreviewFragment is GalleryPreviewFragment) {
            galleryPreviewFragment.selectItem(galleryPreviewPath, listIndex)
        }
    }

    /**
     * Shows the gallery preview.
     */
    private fun openGalleryPreview() {
        // The container is made visible before the transaction places the preview in it. Then
        // overlay event 1002 is sent, the keyboard is hidden and the attachment callback is told.
        if (!galleryPreviewShown) {
            view
                ?.findViewById<View>(R.id.gallery_preview_container)
                ?.visibility = View.VISIBLE
            showGalleryPreviewFragment()
            if (overlayListener != null) {
                overlayListener!!.onOverlayEvent(1002)
            } else {
                reportMissingOverlayListener()
            }
            keyboardUtils.hideKeyboard(activity)
            // This runs only inside the !galleryPreviewShown branch, so it always sets the flag to
            // true.
            galleryPreviewShown = !galleryPreviewShown
            attachmentCallback?.onGalleryOpened()
        }
    }

    private fun reportMissingOverlayListener() {
        crashlyticsLogger.logThrowable(AssertionError("overlayListener is null"))
    }

    private fun hideGalleryPreview() {
        view?.findViewById<View>(R.id.gallery_preview_container)?.visibility = View.GONE
        if (overlayListener != null) {
            overlayListener!!.onOverlayEvent(1001)
        } else {
            reportMissingOverlayListener()
        }
    }

    /**
     * Shows the Gallery preview fragment.
     */
    private fun showGalleryPreviewFragment() {
        val galleryPreviewFragment = GalleryPreviewFragment()
        val galleryArgs = Bundle()
        // The preview receives a snapshot of the attachments as they are when it opens.
        val attachmentArray = contentCreationViewModel.state.attachments.toTypedArray()
        galleryArgs.putSerializable("key_attachments", attachmentArray)
        galleryPreviewFragment.arguments = galleryArgs
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.gallery_preview_container,
            galleryPreviewFragment,
            "gallery_fragment"
        )
        // The back-stack name is the one that dismissGalleryPreview and onCreate pop inclusively.
        transaction.addToBackStack("gallery_fragment")
        transaction.commit()
    }

    /**
     * Clears all the selected items from the gallery preview.
     */
    private fun clearGalleryFragment() {
        val galleryPreviewFragment = childFragmentManager.findFragmentByTag("gallery_fragment")
        if (galleryPreviewFragment is GalleryPreviewFragment) {
            galleryPreviewFragment.clearSelection()
        }
    }

    /**
     * Clears the gallery preview selection.
     */
    private fun clearGalleryPreview() {
        clearGalleryFragment()
    }

    private fun updateSendButtonVisibility() {
        // Exactly one of the record and send buttons is visible. An empty composer also clears the
        // draft type.
        val hasContent = hasContent()

        recordAudioButton.isVisible = !hasContent
        sendButton.isVisible = hasContent
        if (!hasContent) {
            setDraftTypeProtected(null)
        }
    }

    /**
     * Handles permission request and starts the audio message recording
     *
     * @return always true
     */
    private fun startVoiceRecording(): Boolean {
        // Without microphone permission, the dialogs are shown with an empty callback, so
        // recording does not start once permission is granted and the button must be pressed
        // again.
        if (permissionChecker.hasPermission("android.permission-group.MICROPHONE")) {
            // The field is disabled only when the view model does not already report a recording.
            if (!contentCreationViewModel.state.isAudioRecording) {
                messageText.isEnabled = false
            }
            updateContentCreationVisibility(View.INVISIBLE)
            audioMessageComposeView.visibility = View.VISIBLE
            audioMessageController.show()
            audioMessageViewModel.dispatch(AudioIntent.StartRecording(audioRecorder))
        } else {
            activity?.let {
                requestPermissionGroupShowingDeniedAndRationaleDialogs.showDialogs(
                    it,
                    PermissionGroup.Microphone,
                    getString(R.string.microphone_permission_audio_record_denied_message, getString(R.string.app_name)),
                    getString(R.string.microphone_permission_audio_record_rationale_message, getString(R.string.app_name))
                ) { }
            }
        }
        return true
    }

    /**
     * Subclasses may override this. Passing false for updateAttachButton leaves the attach button
     * as it is.
     */
    open fun updateContentCreationVisibility(visibility: Int, updateAttachButton: Boolean = true) {
        messageComposeContainer.visibility = visibility
        if (updateAttachButton) {
            attachMediaButton.visibility = visibility
        }
    }

    private fun showPermissionDialog(command: ContentCreationCommand.ShowPermissionDialog) {
        activity?.let {
            requestPermissionGroupShowingDeniedAndRationaleDialogs.showDialogs(
                it,
                PermissionGroup.Media(sdkChecker)
            ) {
                // onAllowed runs from the dialog callback, which lets the view model continue the
                // pick that needed the permission.
                command.onAllowed()
            }
        }
    }

    private fun launchMediaSelection(paths: List<String>) {
        val mediaIntent = Intent(activity, MediaSelectionActivity::class.java).apply {
            // The current paths are passed so the selection screen can show them as already
            // selected.
            putExtra("selected_paths", paths.toTypedArray())
        }
        mediaSelectionLauncher.launch(mediaIntent)
    }

    private fun launchGallerySelection() {
        // Opens the system picker for images and videos.
        nativeIntentGenerator.launchPicker(
            gallerySelectionLauncher,
            "*/*",
            arrayOf("image/*", "video/*"),
            true
        )
    }

    private fun launchPdfSelection() {
        // Opens the system picker limited to PDFs, with the final flag false instead of the
        // gallery's true.
        nativeIntentGenerator.launchPicker(
            pdfSelectionLauncher,
            "*/*",
            arrayOf("application/pdf"),
            false
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputListeners() {
        // Shared by the DOWN and UP events of this listener. For example, a release 30 ms after
        // touching clears the flag before the 50 ms post runs, so recording never starts. The
        // release still dispatches Release, and returning true consumes every touch event.
        var startedRecording = false
        sendButton.setOnClickListener { onSendClicked() }
        // Setup the handler for recording
        recordAudioButton.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                startedRecording = true
                // Introduce a potential delay with a handler
                Handler(Looper.getMainLooper()).postDelayed({
                    if (startedRecording) {
                        startVoiceRecording()
                    }
                }, 50)
            } else if (event.action == MotionEvent.ACTION_UP) {
                startedRecording = false
                dispatchRecordStop()
            }
            true
        }
        attachMediaButton.setDebouncedClickListener { openAttachMediaOptions() }
        generalAttachButton.setDebouncedClickListener { openAttachDocumentOptions() }

        //Setup the text change watcher
        textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(nuText: Editable?) {
                super.afterTextChanged(nuText)
                // The activity's onUserInteraction is called only while the manager reports an
                // interaction in progress.
                if (userInteractionManager.isInteracting()) {
                    runSafely { getTFActivity().onUserInteraction() }
                }
                onMessageTextChanged(nuText?.toString() ?: "")
            }
        }
        messageText.addTextChangedListener(textWatcher)
        messageText.setOnTouchListener(this)
        // DONE closes the gallery and keyboard and consumes the action; any other action is left
        // to the EditText.
        messageText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismissGalleryAndKeyboard()
                keyboardUtils.hideKeyboard(activity)
                true
            } else false
        }

        //Add listener for image paste event
        messageText.setCommitListener(object : ImageKeyboardEditText.CommitListener {
            // Images that the keyboard commits into the field go to the view model as a Uri.
            override fun onCommit(uri: Uri) {
                contentCreationViewModel.dispatch(
                    ContentCreationIntent.ImageCommitted(uri)
                )
            }
        })
        // From here on this fragment receives onRecordingTick and onRecordingStopped.
        audioRecorder.addListener(this)
    }

    open fun onMessageTextChanged(nuText: String) {
        updateSendButtonVisibility()
    }

    /**
     * Limits the message field to two lines on small screens.
     */
    private fun updateMaxLines() {
        // Small screens get 2 lines; other screens get no practical limit.
        messageText.maxLines = if (screenUtils.isSmallScreen) 2 else Int.MAX_VALUE
    }

    /**
     * Register activity launchers for media handling
     */
    private fun registerActivityLaunchers() {
        // registerForActivityResult must run before the fragment is started; onViewCreated comes
        // early enough. Each launcher routes its result to one handler.
        cameraImageModeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onCameraImageResult(result)
        }
        cameraVideoModeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onCameraVideoResult(result)
        }

        mediaSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onMediaPicked(result)
        }

        gallerySelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onAttachmentsResult(result)
        }

        pdfSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onFilesPicked(result)
        }
    }

    /**
     * Shows or dismisses the loading dialog.
     */
    private fun setLoadingDialogVisible(show: Boolean) {
        if (show) {
            // Shown in parentFragmentManager under the loading_dialog tag, which the dismiss
            // branch uses to find it. The dialog cannot be cancelled by the user.
            val loadingDialog = dialogHelper.create(DialogBuilder.Type.PROGRESS)
            loadingDialog.setTag("loading_dialog")
            loadingDialog.setCancelable(false)
            loadingDialog.show(parentFragmentManager)
        } else {
            dialogHelper.dismiss(parentFragmentManager, "loading_dialog")
        }
    }

    /**
     * Shows a picture messaging notice for contacts whose carrier info requires one.
     */
    private fun showDisplayedDialogIfNeeded() {
        // Runs only for single-contact conversations that have an address that is not a short
        // code.
        if (groupId <= 0L && !contactAddress.isNullOrEmpty() && !shortCodeUtils.isShortCode(contactAddress)) {
            threadHandler.execute(object : AsyncTask<Void, Void, Pair<String, Int>?>() {
                // Stored as the contact's carrier info once a notice has been chosen, so that
                // later checks skip the notice.
                private val displayedDialog = "displayed_dialog"

                private fun showPictureMessagingDialog(messageResId: Int) {
                    // The dialog names the user by username when the resource flag is set, and
                    // otherwise by the formatted, then normalized, number.
                    val showUsername = context?.resources?.getBoolean(R.bool.should_show_username) == true
                    activity?.let { activity ->
                        val displayName = if (showUsername) {
                            profile.username
                        } else {
                            val formatted = phoneNumberFormatter.format(profile.pingerNumber)
                            phoneNumberNormalizer.normalize(formatted)
                        }
                        dialogHelper.create()
                            .setMessage(getString(messageResId, displayName))
                            .setTitle(R.string.picture_messaging)
                            .setNegativeButton(R.string.cancel)
                            .setTag("picture_messaging")
                            .show(activity.supportFragmentManager)
                    }
                }

                override fun doInBackground(vararg params: Void?): Pair<String, Int>? {
                    // Empty cached info starts a fetch and shows nothing this time. Codes "O" and
                    // "M" give -1 and store null. "S" and any other value that is not the marker
                    // pick one of two notice strings and store the marker, so once the marker is
                    // read back, the notice is not shown again.
                    val carrierInfo = textfreeGateway.getCarrierInfo(contactAddress)
                    if (carrierInfo.isNullOrEmpty()) {
                        fetchCarrierInfo(carrierInfo)
                    } else if (!TextUtils.equals(carrierInfo, displayedDialog)) {
                        var newCarrierInfo: String? = null
                        val messageResId = if (TextUtils.equals(carrierInfo, "O")) {
                            -1
                        } else if (TextUtils.equals(carrierInfo, "S")) {
                            newCarrierInfo = displayedDialog
                            R.string.picture_messaging_tmobile
                        } else if (!TextUtils.equals(carrierInfo, "M")) {
                            newCarrierInfo = displayedDialog
                            R.string.picture_messaging_international
                        } else {
                            -1
                        }
                        textfreeGateway.saveCarrierInfo(contactAddress, newCarrierInfo)
                        return Pair.create(displayedDialog, messageResId)
                    }
                    return null
                }

                override fun onPostExecute(pair: Pair<String, Int>?) {
                    // A null pair or the -1 result shows no dialog.
                    if (pair != null && pair.second > 0) {
                        showPictureMessagingDialog(pair.second)
                    }
                }
            })
        }
    }

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built before bindViews, which attaches it to the RecyclerView. Tapping an
        // item selects it in the preview and unselects it in the view model, and the second lambda
        // marks the send as not pending.
        attachedMediaAdapter =
            AttachedMediaAdapter(tfApplication, sdkChecker, { path, index ->
                onGalleryItemSelected(path, index)
                contentCreationViewModel.dispatch(ContentCreationIntent.GalleryPreviewUnselected(path))
            }, { dispatchSendPending(false) })
        // Must come before setupInputListeners and the collectors, which use the bound views and
        // audioMessageViewModel.
        bindViews(view)
        setupInputListeners()

        // Collect state updates and apply to UI
        LifecycleCollector(
            viewLifecycleOwner,
            contentCreationViewModel.stateFlow.onEach { state -> renderState(state) }
        ) {}

        // Collect audio view model state updates and apply to UI
        LifecycleCollector(
            viewLifecycleOwner,
            audioMessageViewModel.stateFlow.onEach { state -> renderAudioState(state) }
        ) {}

        // Collect one-off commands
        LifecycleCollector(
            viewLifecycleOwner,
            contentCreationViewModel.events.onEach { command -> command.consume(::handleCommand) }
        ) {}

        // Audio events go to handleViewAction, just as content commands go to handleCommand. All
        // four collectors are tied to the view lifecycle.
        LifecycleCollector(
            viewLifecycleOwner,
            audioMessageViewModel.events.onEach { event -> event.consume(::handleViewAction) }
        ) {}

        // Register all activity launchers for media handling
        registerActivityLaunchers()
    }

    private fun renderState(state: ContentCreationViewState) {
        // Runs on every state emission. It sets the visibility of the attachment strip and
        // separator, then the loading dialog, then posts the adapter update to the RecyclerView's
        // queue. Send stays disabled while loading, and the hint is refreshed.
        setAttachedMediaVisible(state.attachments.isNotEmpty())
        setLoadingDialogVisible(state.isLoading)
        attachedMediaRecyclerView.post {
            attachedMediaAdapter.submitAttachments(state.attachments)
        }
        updateSendEnabled(!state.isLoading)
        messageText.hint = getUiText(state.hintRes)
    }

    protected open fun renderAudioState(state: AudioMessageViewState) {
        // Ensure the view is reset if recording has stopped and there is no text
        if (state.recordingStatus == RecordingStatus.IDLE && !hasContent()) {
            recordAudioButton.isVisible = true
            updateContentCreationVisibility(View.VISIBLE)
        }

        // If a draft exists show the editor view and make the appropriate buttons visible
        if (state.draftPath != null) {
            recordAudioButton.visibility = View.GONE
            updateContentCreationVisibility(View.GONE)
            audioMessageComposeView.visibility = View.VISIBLE
        }
    }

    private fun setAttachedMediaVisible(visible: Boolean) {
        attachedMediaRecyclerView.isVisible = visible
        inputFieldSeparator.isVisible = visible
    }

    private fun bindViews(view: View) {
        topLevelContainer = view.findViewById(R.id.top_level_container)
        attachMediaButton = view.findViewById(R.id.attach_media_button)
        generalAttachButton = view.findViewById(R.id.general_attach_button)
        // The document attach button is shown only while the SendPDFs flag is on.
        generalAttachButton.bindFlagVisibility {
            flagPreferences.isFlagEnabled(DevFlag.Release.SendPDFs)
        }
        sendButton = view.findViewById(R.id.send_button)
        recordAudioButton = view.findViewById(R.id.record_audio_button)
        messageText = view.findViewById(R.id.message)
        messageText.isDrawingCacheEnabled = true
        messageText.setOnTextContextMenuListener(this)
        messageText.setOnFocusChangeListener { _, hasFocus -> onMessageFocusChanged(hasFocus) }
        messageText.setOnClickListener { v -> onMessageClick(v) }

        messageComposeContainer = view.findViewById(R.id.message_compose_container)
        inputFieldSeparator = view.findViewById(R.id.view_input_field_separator)
        updateMaxLines()
        // Registered so that onCreateContextMenu is called for the message field.
        registerForContextMenu(messageText)
        attachedMediaRecyclerView = view.findViewById(R.id.rv_attachments)
        attachedMediaRecyclerView.adapter = attachedMediaAdapter
        attachedMediaRecyclerView.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The audio view model is scoped to this fragment and becomes usable only from this point
        // on, unlike the lazily created content view model.
        audioMessageViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[AudioMessageViewModel::class.java]
        audioMessageComposeView = view.findViewById(R.id.audio_message_container)
        AudioMessageComposeViewWrapper.setContent(
            audioMessageComposeView,
            audioMessageViewModel,
            audioMessageController,
            pingerDateUtils,
            this
        )
    }

    private fun onMessageFocusChanged(hasFocus: Boolean) {
        // Posted so that the cursor moves after the current focus handling has finished. Keyboard
        // timing starts only on gaining focus when no recording is running.
        messageText.post { moveCursorToStart() }

        if (hasFocus && !contentCreationViewModel.state.isAudioRecording) {
            keyboardShowStartMs = SystemClock.elapsedRealtime()
        }
    }

    private fun dispatchDraftSave() {
        contentCreationViewModel.dispatch(
            ContentCreationIntent.TextChanged(
                saveDraft = true,
                text = messageText.text.toString(),
                cursorPosition = messageText.selectionEnd,
                hasFocus = messageText.hasFocus()
            )
        )

        runSafely { dismissGalleryPreview() }

        sendKeyboardPerfEvent()
    }

    private fun dispatchDraftUpdate() {
        contentCreationViewModel.dispatch(
            ContentCreationIntent.TextChanged(
                saveDraft = false,
                text = messageText.text.toString(),
                cursorPosition = messageText.selectionEnd,
                hasFocus = messageText.hasFocus()
            )
        )
        keyboardShowStartMs = 0L
    }

    fun dispatchRecordStop() {
        audioMessageViewModel.dispatch(AudioIntent.Release(audioRecorder))
    }

    open fun dispatchSendPending(pending: Boolean) {
        contentCreationViewModel.dispatch(ContentCreationIntent.SendPendingChanged(pending))
    }

    private fun restoreSavedState(bundle: Bundle) {
        // Missing keys give 0 or null. restoreArguments runs next and can override these values.
        groupId = bundle.getLong("group_id")
        contactAddress = bundle.getString("contact_address_e164")
        threadId = bundle.getLong("thread_id")
        cachedVideoPath = bundle.getString("cached_video_file_path")
        cachedImagePath = bundle.getString("cached_image_file_path")
        messageText.setText(bundle.getString("message"))
        threadDraftType = ThreadDraftType.fromValue(bundle.getInt("thread_draft_type"))
    }

    private fun saveDraftOnPause() {
        if (arguments?.getSerializable("sender_type") is MessageSenderType) {
            val requestType = arguments?.getSerializable("sender_type") as MessageSenderType
            // && binds more tightly than ||, so a NORMAL sender always qualifies while a GROUP
            // sender needs threadId above 0. In both cases enable_draft must be true, and an empty
            // field clears the draft type before saving.
            if (requestType === MessageSenderType.NORMAL || requestType === MessageSenderType.GROUP && threadId > 0L) {
                if (arguments != null && requireArguments().getBoolean("enable_draft")) {
                    if (messageText.text.toString().isEmpty()) {
                        threadDraftType = null
                    }
                    contentCreationViewModel.dispatch(
                        ContentCreationIntent.DraftSaved(
                            threadId = threadId,
                            text = messageText.text.toString(),
                            draftType = threadDraftType
                        )
                    )
                }
            }
        }
    }
}
