/*
 * Defines the composer's message contract. The screen sends ContentCreationIntent values to the
 * view model, and the view model keeps ContentCreationViewState as lasting state and emits
 * ContentCreationCommand values for one-time actions. The audio message's view model emits
 * ContentCreationEvent values to the composer. A fresh state shows no attachments, no loading, no
 * audio, and the default text hint.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel

import android.net.Uri
import androidx.annotation.StringRes
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import composer.Attachment
import composer.CaptureMode
import composer.DraftData
import composer.OutgoingMessage
import threads.ThreadDraftType

/** What the composer shows: the attached files, whether it waits for them, and the audio message's state. */
data class ContentCreationViewState(
    val attachments: List<Attachment> = emptyList(),
    val isLoading: Boolean = false,
    val isAudioRecording: Boolean = false,
    val isAudioPending: Boolean = false,
    @StringRes val hintRes: Int = R.string.text_message_hint,
)

/** What the composer's screen tells its view model. */
sealed class ContentCreationIntent {
    /**
     * The draft to restore arrives together with the flag saying whether drafts are kept at all.
     */
    data class ViewCreated(val draft: DraftData, val enableDraft: Boolean) : ContentCreationIntent()
    data class TextSelectionChanged(val text: String, val cursorPosition: Int, val hasFocus: Boolean) : ContentCreationIntent()
    /**
     * Carries the same fields as TextSelectionChanged plus saveDraft, so a text change can be
     * reported without being stored as a draft.
     */
    data class TextChanged(val saveDraft: Boolean, val text: String, val cursorPosition: Int, val hasFocus: Boolean) : ContentCreationIntent()
    /**
     * The pasted text may be null, so the handler must accept a paste with nothing in it.
     */
    data class TextPasted(val text: String?) : ContentCreationIntent()
    object PasteImage : ContentCreationIntent()
    data class ImageCommitted(val uri: Uri) : ContentCreationIntent()
    object GallerySelected : ContentCreationIntent()
    data class CaptureSelected(val mode: CaptureMode) : ContentCreationIntent()
    object PdfSelected : ContentCreationIntent()
    /**
     * Answers CaptureMedia: path is where the capture was written, and isVideo tells which kind it
     * is.
     */
    data class CameraCaptured(val path: String, val isVideo: Boolean) : ContentCreationIntent()
    data class MediaPicked(val paths: List<String>) : ContentCreationIntent()
    data class AttachmentsPicked(val attachments: List<Attachment>) : ContentCreationIntent()
    data class FilesPicked(val paths: List<String>) : ContentCreationIntent()
    /**
     * The path may be null; GalleryPreviewFragment.selectItem likewise ignores a null path.
     */
    data class GalleryPreviewSelected(val path: String?) : ContentCreationIntent()
    data class GalleryPreviewUnselected(val path: String?) : ContentCreationIntent()
    object ClearAttachments : ContentCreationIntent()
    data class SendPendingChanged(val pending: Boolean) : ContentCreationIntent()
    data class SendRequested(val senderType: MessageSenderType, val text: String, val nuText: String?) : ContentCreationIntent()
    /**
     * A null draftType is allowed alongside the thread and text.
     */
    data class DraftSaved(val threadId: Long, val text: String, val draftType: ThreadDraftType?) : ContentCreationIntent()
}

/** What the view model has the composer's screen do once. */
sealed class ContentCreationCommand {
    data class SendPending(val message: OutgoingMessage) : ContentCreationCommand()
    data class ShowErrorDialog(@StringRes val messageRes: Int) : ContentCreationCommand()
    data class ShowErrorMessage(@StringRes val messageRes: Int) : ContentCreationCommand()
    data class ShowDialog(@StringRes val title: Int, @StringRes val message: Int) : ContentCreationCommand()
    data class ShowToast(@StringRes val messageRes: Int) : ContentCreationCommand()
    /**
     * A data class compares this lambda by reference, so two permission commands with different
     * callbacks are never equal.
     */
    data class ShowPermissionDialog(val onAllowed: () -> Unit) : ContentCreationCommand()
    object OpenGallery : ContentCreationCommand()
    object PickPdf : ContentCreationCommand()
    data class PickMedia(val paths: List<String>) : ContentCreationCommand()
    /**
     * Pairs the capture mode with the file path the capture should be written to.
     */
    data class CaptureMedia(val mode: CaptureMode, val path: String) : ContentCreationCommand()
    data class SetText(val text: String) : ContentCreationCommand()
    data class SetThreadId(val threadId: Long) : ContentCreationCommand()
    data class SetMessage(val text: String?, val draftType: ThreadDraftType?) : ContentCreationCommand()
    /**
     * index is a cursor position within the composer's text.
     */
    data class SetSelection(val index: Int) : ContentCreationCommand()
}

/** What the audio message's view model has the composer do once. */
sealed class ContentCreationEvent {
    /** Send what the composer holds ([text], when given, as the message's text). */
    data class SendText(val text: String?) : ContentCreationEvent()
    object Reset : ContentCreationEvent()
    data class ShowError(@StringRes val messageRes: Int) : ContentCreationEvent()
}
