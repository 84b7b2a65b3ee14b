/*
 * Holds the composer's attachments and turns the composer's intents into one-shot commands for the
 * fragment: permission dialogs, pickers, camera capture, toasts and sending. Attachments are plain
 * file paths or content URIs, kept without duplicates. The first attachment's MIME type picks the
 * text field's hint. The audio message's state comes through the shared AudioMessageDraft. When
 * sending, the audio file is appended to the attachments, content URIs are copied into the app's
 * cache off the main thread, and one OutgoingMessage of the chosen kind is handed back as a
 * SendPending command.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import com.galvidex.utilities.media.MediaUtils
import com.galvidex.utilities.phonenumber.ShortCodeUtils
import composer.Attachment
import composer.CaptureMode
import composer.DraftData
import composer.OutgoingMessage
import di.IoDispatcher
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The composer of a conversation: the files attached to the message being written (from the gallery preview, the
 * pickers, the camera or the clipboard) and the message sent from it, with the audio message recorded beside it.
 */
class ContentCreationViewModel @Inject constructor(
    private val application: Application,
    private val mediaUtils: MediaUtils,
    private val shortCodeUtils: ShortCodeUtils,
    private val communicationsModel: CommunicationsModel,
    private val audioMessageDraft: AudioMessageDraft,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow(ContentCreationViewState())
    /**
     * With replay set to 1 and 8 more buffered, dropping the oldest, a late collector still
     * receives the last command, and emitting never suspends.
     */
    private val commands = MutableSharedFlow<ConsumeScope<ContentCreationCommand>>(
        replay = 1,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Set only by ViewCreated. Until then, send finds no address and does nothing.
     */
    private var draft: DraftData? = null

    val stateFlow: StateFlow<ContentCreationViewState> get() = mutableState
    val state: ContentCreationViewState get() = mutableState.value
    val events: SharedFlow<ConsumeScope<ContentCreationCommand>> get() = commands

    /** The text last typed or pasted into the composer. */
    var currentText: String? = null
        private set

    /**
     * Each change to either flow recomputes both flags. Audio counts as pending whenever a draft
     * path is set.
     */
    init {
        combine(audioMessageDraft.isRecording, audioMessageDraft.path) { recording, path ->
            mutableState.value = state.copy(isAudioRecording = recording, isAudioPending = path != null)
        }.launchIn(viewModelScope)
    }

    fun dispatch(intent: ContentCreationIntent) {
        when (intent) {
            is ContentCreationIntent.ViewCreated -> {
                draft = intent.draft
                // A draft that already carries an image starts with that image attached.
                intent.draft.imagePath?.let(::attach)
            }
            is ContentCreationIntent.TextSelectionChanged -> currentText = intent.text
            is ContentCreationIntent.TextChanged -> currentText = intent.text
            is ContentCreationIntent.TextPasted -> currentText = intent.text
            // Takes the last typed or pasted text as the image's path or content URI. With no
            // text, nothing happens.
            ContentCreationIntent.PasteImage -> currentText?.let(::attach)
            is ContentCreationIntent.ImageCommitted -> attach(intent.uri.toString())
            // The gallery opens only from the dialog's callback, so the OpenGallery command is
            // issued only after the permission step runs it.
            ContentCreationIntent.GallerySelected -> command(ContentCreationCommand.ShowPermissionDialog {
                command(ContentCreationCommand.OpenGallery)
            })
            is ContentCreationIntent.CaptureSelected -> command(ContentCreationCommand.CaptureMedia(intent.mode, captureFile(intent.mode)))
            ContentCreationIntent.PdfSelected -> command(ContentCreationCommand.PickPdf)
            is ContentCreationIntent.CameraCaptured -> attach(intent.path)
            is ContentCreationIntent.MediaPicked -> command(ContentCreationCommand.PickMedia(intent.paths))
            is ContentCreationIntent.AttachmentsPicked -> intent.attachments.forEach { attach(it.sqlDatabasePath) }
            is ContentCreationIntent.FilesPicked -> intent.paths.forEach(::attach)
            is ContentCreationIntent.GalleryPreviewSelected -> intent.path?.let(::attach)
            is ContentCreationIntent.GalleryPreviewUnselected -> setAttachments(state.attachments.filterNot { it.sqlDatabasePath == intent.path })
            ContentCreationIntent.ClearAttachments -> setAttachments(emptyList())
            is ContentCreationIntent.SendPendingChanged -> mutableState.value = state.copy(isLoading = intent.pending)
            is ContentCreationIntent.SendRequested -> send(intent)
            is ContentCreationIntent.DraftSaved -> if (intent.threadId > 0) {
                communicationsModel.saveDraft(intent.threadId, intent.text, null, null)
            }
        }
    }

    /**
     * The message holds the typed text ([ContentCreationIntent.SendRequested.nuText] when given), the attached
     * files (those other apps share, by content URI, copied into the app's cache first) and the recorded audio
     * message. A short code takes no media.
     */
    private fun send(intent: ContentCreationIntent.SendRequested) {
        // A non-null nuText replaces the typed text.
        val text = intent.nuText ?: intent.text
        // The recorded audio file, if there is one, comes after the attached files.
        val attached = state.attachments.map { it.sqlDatabasePath } + listOfNotNull(audioMessageDraft.path.value)
        val address = draft?.contactAddress
        // Media of any kind, audio included, makes a short-code address fail with an error dialog
        // before anything is copied.
        if (attached.isNotEmpty() && shortCodeUtils.isShortCode(address)) {
            command(ContentCreationCommand.ShowErrorDialog(R.string.cannot_send_media_to_shortcode))
            return
        }
        // The group's own phone number wins. Otherwise the members' addresses are joined with
        // commas, for example "a,b".
        val groupAddress = draft?.groupPhoneNumber ?: draft?.groupMembers?.joinToString(",") { it.address }
        // With no recipient, the send stops here without any message to the user.
        val recipient = (if (intent.senderType == MessageSenderType.GROUP) groupAddress else address) ?: return
        viewModelScope.launch {
            // Only content URIs are copied, and on the IO dispatcher. Paths stay as they are, and
            // each failed copy yields null.
            val copied = withContext(ioDispatcher) { attached.map { if (it.startsWith("content:")) copyToCache(Uri.parse(it)) else it } }
            val mediaPaths = copied.filterNotNull()
            // A single failed copy aborts the whole send with a toast, and the audio draft is left
            // in place so it can be tried again.
            if (mediaPaths.size < copied.size) {
                command(ContentCreationCommand.ShowToast(R.string.media_could_not_be_attached))
                return@launch
            }
            // The audio draft is cleared once every file is ready, just before handing the message
            // off.
            audioMessageDraft.path.value = null
            command(ContentCreationCommand.SendPending(when (intent.senderType) {
                MessageSenderType.NORMAL -> OutgoingMessage.Normal(recipient, text, mediaPaths)
                MessageSenderType.INVITE -> OutgoingMessage.Invite(recipient, text, mediaPaths)
                MessageSenderType.GROUP -> OutgoingMessage.Group(recipient, text, mediaPaths)
            }))
        }
    }

    /** Attaches the file at [path], or that another app shares by the content URI [path]. */
    private fun attach(path: String) {
        // Accepts any content URI as is, or a path to an existing regular file. A missing file or
        // a directory gets a toast instead.
        if (path.startsWith("content:") || File(path).isFile) {
            // Adding a path that is already attached leaves a single copy, because the list is
            // deduplicated.
            setAttachments((state.attachments + Attachment(path)).distinct())
        } else {
            command(ContentCreationCommand.ShowToast(R.string.media_could_not_be_attached))
        }
    }

    /**
     * Any failure gives null, including an unknown URI, a null stream (through the !!) or an I/O
     * error.
     */
    private fun copyToCache(uri: Uri): String? = runCatching {
        val type = application.contentResolver.getType(uri)
        // The extension comes from the resolver's MIME type. For example, image/png gives "png",
        // and an unknown type gives "bin".
        val extension = type?.let { android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "bin"
        // The file is named after the current time in milliseconds, so two copies made in the same
        // millisecond with the same extension would share a name.
        val file = File(mediaDirectory(), "${System.currentTimeMillis()}.$extension")
        application.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    }.getOrNull()

    /** A new file in the app's media cache for the camera to write a [mode] capture to. */
    private fun captureFile(mode: CaptureMode): String =
        File(mediaDirectory(), "${System.currentTimeMillis()}" + if (mode == CaptureMode.VIDEO) ".mp4" else ".jpg").absolutePath

    /**
     * Creates cache/media when it is missing, so every caller can write into it right away.
     */
    private fun mediaDirectory() = File(application.cacheDir, "media").apply { mkdirs() }

    private fun setAttachments(attachments: List<Attachment>) {
        // Only the first attachment decides the hint. For example, with "video/mp4" first, the
        // type is "video" and the hint is send_video_hint. An empty list or an unknown type falls
        // back to the text message hint.
        val first = attachments.firstOrNull()?.sqlDatabasePath
        val type = first?.let { if (it.startsWith("content:")) application.contentResolver.getType(Uri.parse(it)) else mediaUtils.getMimeType(it) }
            ?.substringBefore('/')
        mutableState.value = state.copy(
            attachments = attachments,
            hintRes = when (type) {
                "video" -> R.string.send_video_hint
                "image" -> R.string.send_picture_hint
                else -> R.string.text_message_hint
            }
        )
    }

    /**
     * tryEmit always succeeds on this flow, because overflow drops the oldest command instead of
     * suspending.
     */
    private fun command(command: ContentCreationCommand) {
        commands.tryEmit(ConsumeScope(command))
    }
}
