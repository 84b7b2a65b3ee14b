/*
 * Sends a video message by uploading one or two prepared video files, sending a message that
 * carries the uploaded link, and recording the result in the local message store. A public call
 * marks the item's state, then hands the work to the executor, where recipients are resolved, the
 * video files are prepared, and the uploads run. When preparation yields two different files, both
 * uploads run at once and the worker thread blocks on a latch until both have reported back. Only
 * then is the message sent. A failure marks the item with a failed status, resets its progress and
 * reports an error code, while a success stores the server id and any hi-res link and reports
 * success.
 */
package com.galvidex.textfree.call.communications

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.galvidex.analytics.Analytics
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.ProgressPreferences
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient
import com.galvidex.pingerrestrequest.request.connectors.UploadListener
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.contacts.ContactBlockingHandler
import com.galvidex.textfree.call.db.textfree.SendMessageGateway
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.logging.DataWarehouseLogUtil
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.MessageSendingHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.helpers.ProgressHelper
import com.galvidex.textfree.call.util.helpers.SendMessageHelper
import com.galvidex.textfree.call.util.helpers.ThreadHandler
import com.galvidex.textfree.call.util.video.VideoUtils
import com.galvidex.utilities.file.FileHandler
import com.galvidex.utilities.media.MediaUtils
import com.galvidex.utilities.phonenumber.PhoneNumberNormalizer
import messages.SendMessageResponses.SendMessageResponse
import network.ErrorResponse
import network.NetworkCallback
import network.SuccessResponse
import providers.ProviderIds.DEFAULT as AnalyticsProvider
import upload.UploadResults.UploadSuccess
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton implementation of VideoCommunicationsModel whose public methods only schedule work;
 * all network and database steps run off the calling thread in the companion helpers, which
 * receive this instance explicitly as model.
 */
@Singleton
class PingerVideoCommunicationsModel @Inject constructor(
    private val context: Context,
    private val executorService: ExecutorService,
    private val contactBlockingHandler: ContactBlockingHandler,
    private val videoUtils: VideoUtils,
    private val fileHandler: FileHandler,
    private val threadHandler: ThreadHandler,
    private val groupUtils: GroupUtils,
    private val dataWarehouseLogUtil: DataWarehouseLogUtil,
    private val progressPreferences: ProgressPreferences,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val phoneNumberNormalizer: PhoneNumberNormalizer,
    private val messageSendingHelper: MessageSendingHelper,
    private val progressHelper: ProgressHelper,
    private val textfreeGateway: TextfreeGateway,
    private val mediaUtils: MediaUtils,
    private val flavorProfile: FlavorProfile,
    private val sendMessageGateway: SendMessageGateway,
    private val analytics: Analytics,
    private val messageSender: MessageSender
) : VideoCommunicationsModel {

    /**
     * The helpers reach the injected collaborators through the model parameter, so they hold no
     * state of their own between calls.
     */
    companion object {
        /**
         * Marks one item as failed by writing status 15, which mapMessageState turns into 14 when
         * the item is sent again, and clears its progress. With a null error no error is saved and
         * the callback is not told, so the caller hears nothing in that case.
         */
        private fun failMessage(
            model: PingerVideoCommunicationsModel,
            conversationItem: ConversationItem,
            error: ErrorResponse?,
            callback: BsmCommunicationsCallback?
        ) {
            // We want to indicate this message send has failed.
            model.textfreeGateway.updateConversationItemsStatus(listOf(conversationItem.id), 15.toByte())

            // Resets the progress for this conversation item to 0.
            model.progressPreferences.resetProgress(conversationItem.id)
            if (error != null) {
                model.textfreeGateway.saveError(conversationItem.id, "video", error.errorCode)
                callback?.onError(error.errorCode)
            }
        }

        /**
         * Records a successful send and finishes the item. Nothing happens, not even a callback or
         * a progress reset, when the server response has an empty message id. The hi-res link is
         * read from the original item before that item may be deleted.
         */
        private fun sendLinkMessage(
            model: PingerVideoCommunicationsModel,
            files: Array<String>,
            commResponse: SendMessageResponse,
            conversationItem: ConversationItem,
            callback: BsmCommunicationsCallback?,
            sendMessageGateway: SendMessageGateway
        ) {
            if (!TextUtils.isEmpty(commResponse.message.id)) {
                val hiResLink = sendMessageGateway.getHiResLink(conversationItem.id)
                var createUserCursor: Cursor? = null
                var isConversation = 0
                try {
                    // A row that already carries this server id takes the hi-res link, and the
                    // local item is deleted so the message is not stored twice. Otherwise the
                    // local item is saved as sent under the server id.
                    createUserCursor = sendMessageGateway.getConversationByExternalId(commResponse.message.id!!)
                    if (createUserCursor != null && createUserCursor.count > 0 && createUserCursor.moveToFirst()) {
                        sendMessageGateway.updateHiResLink(createUserCursor.getLong(0), hiResLink)
                        sendMessageGateway.deleteItems(listOf(conversationItem.id))
                    } else {
                        sendMessageGateway.saveSentMessage(
                            conversationItem.address,
                            conversationItem.id,
                            conversationItem.timestamp,
                            commResponse.message.id,
                            conversationItem.groupLocalId,
                            conversationItem.groupLocalId.toInt() > 0,
                            null
                        )
                        // isConversation becomes 1 only when addConversationIfNeeded reports true,
                        // and that later triggers the contact-blocking notice.
                        isConversation = if (!sendMessageGateway.addConversationIfNeeded(conversationItem.address)) 0 else 1
                    }
                } finally {
                    // The cursor is closed on every path, including when a gateway call throws.
                    createUserCursor?.close()
                }
                if (!TextUtils.isEmpty(hiResLink)) {
                    model.videoUtils.downloadVideo(hiResLink)
                    // The last URL in files is the hi-res link. It is finalMedia[1] after two
                    // uploads and the only URL after a single upload, so ["low", "hi"] yields
                    // "hi".
                    val messageText = model.context.getString(R.string.hi_res_link, files[files.size - 1])
                    // The extra text item gets timestamp + 1 so it sorts directly after the video
                    // item. Its external id is the server id plus "vid", which keeps it distinct
                    // from the video message's own id.
                    val item = ConversationItem(
                        conversationItem.address,
                        conversationItem.addressType,
                        1.toByte(), 2.toByte(),
                        messageText, conversationItem.timestamp + 1, null,
                        2.toByte()
                    )
                    item.serverExternalId = commResponse.message.id + "vid"
                    sendMessageGateway.insertItems(listOf(item), false)
                    sendMessageGateway.updateMediaUrl(conversationItem.id, files[files.size - 1])
                }
                if (callback != null) {
                    callback.onSuccess()
                }

                // We're done uploading, reset the progress value to 0.
                model.progressPreferences.resetProgress(conversationItem.id)
                if (isConversation == 1) {
                    model.contactBlockingHandler.onConversationCreated()
                }
            }
        }

        private fun setMessageState(
            model: PingerVideoCommunicationsModel,
            conversationItem: ConversationItem,
            msgState: Byte
        ) {
            model.sendMessageGateway.updateItemsStatus(listOf(conversationItem.id), msgState)
        }

        /**
         * Runs on the executor thread and may block there. It leaves without a callback when the
         * item has no media URL, when the item is already uploading, or when preparation does not
         * return exactly two files.
         */
        private fun uploadAndSendVideo(
            conversationItem: ConversationItem,
            model: PingerVideoCommunicationsModel,
            sendMessageHelper: SendMessageHelper,
            callback: BsmCommunicationsCallback?
        ) {
            // An empty message text is sent as a null caption rather than an empty string.
            val caption = if (TextUtils.isEmpty(conversationItem.messageText))
                null
            else
                conversationItem.messageText
            var addresses: Array<String>
            val pingerNumber: String? = model.flavorProfile.pingerNumber
            // A messageType of 5 expands the group address into its comma-separated recipient
            // list, but only when the flavor has a non-empty pinger number. Otherwise the single
            // item address is the only recipient.
            if (conversationItem.messageType == 5 && !pingerNumber.isNullOrEmpty()) {
                val groupAddress = conversationItem.address
				addresses = TextUtils.split(model.groupUtils.getGroupRecipients(groupAddress, pingerNumber), ",")
            } else {
                addresses = arrayOf(conversationItem.address)
            }
            val messageRecipients = ArrayList<SendMessageRecipient>(addresses.size)
            for (address in addresses) {
                // Each address is trimmed and normalized for the server, then normalized again
                // only to look up a contact name. A missing contact sends a null name.
                val normalized = model.phoneNumberNormalizer.normalize(address.trim())
                val queryAddress = model.phoneNumberHelper.normalizePhoneNumber(normalized)
                val contact = model.textfreeGateway.getContact(queryAddress)
                val contactName = if (contact == null) null else contact.displayName
                messageRecipients.add(SendMessageRecipient(normalized, contactName))
            }
            val recipients = messageRecipients.toTypedArray()
            val id = conversationItem.id
            // The status is read before any upload starts and is used below to skip items that are
            // already uploading.
            val msgState: Byte = model.sendMessageGateway.getStatus(conversationItem.id)
            var videoPaths: List<File>? = null
            if (!TextUtils.isEmpty(conversationItem.mediaUrl)) {
                // Invalid media stops the send with error 1408 before any progress is reset or any
                // file is touched.
                if (!model.mediaUtils.isValidMedia(conversationItem.mediaUrl)) {
                    if (callback != null) {
                        callback.onError(1408)
                    }
                    return
                }

                // Only attempt to send if the video is not in uploading state.
                if (!model.messageSendingHelper.isUploading(msgState)) {

                    // Prepares the video files to be sent to the server.
                    videoPaths = sendMessageHelper.getVideoFiles(conversationItem.mediaUrl!!, id)

					// We haven't uploaded any bytes yet, so reset the progress value to zero.
					model.progressPreferences.resetProgress(id)

					// Check to make sure the media was valid.
					if (videoPaths.isEmpty()) {
						if (callback != null) {
							callback.onError(1407)
						}
						return
					}

                    // Delete the temp file.
                    if (model.videoUtils.isTempFile(conversationItem.mediaUrl)) {
                        PingerLogger.getInstance().log("Deleting temp file " + conversationItem.mediaUrl)
                        model.fileHandler.deleteFile(conversationItem.mediaUrl)
                    }
                }
            }
            // Any size other than two, including a null list for an already-uploading item, falls
            // through without sending or calling back.
            if (videoPaths != null && videoPaths.size == 2) {
                val hiResVideo = videoPaths[0]
                val lowResVideo = videoPaths[1]
                // When preparation returns the same file twice, it is uploaded once. Its URL is
                // sent alone.
                if (videoPaths[0] == videoPaths[1]) {
                    // Single-upload path. Progress during the upload is reported with the pair 40,
                    // 100, and success sends the one URL as both the message media and the link
                    // passed on.
                    model.messageSender.uploadVideo(hiResVideo.absolutePath,
                        object : NetworkCallback {
                            override fun onSuccess(response: SuccessResponse?) {
                                // The cast assumes an upload success response, so a null or
                                // different response throws here inside the callback.
                                val uploadSuccess = response as UploadSuccess
                                model.messageSender.sendMessage(recipients, null, caption, uploadSuccess.mediaUrl, object : NetworkCallback {
                                    override fun onError(error: ErrorResponse?) {
                                        if (model.dataWarehouseLogUtil.isServerError(error)) {
                                            model.analytics.event("Server Error")
                                                .into(AnalyticsProvider)
                                                .param("Server Error", "Send Message")
                                                .log()
                                        }
                                        // A send error with a null ErrorResponse is only logged as
                                        // a server error when applicable and does not fail the
                                        // item.
                                        error?.let {
                                            failMessage(model, conversationItem, it, callback)
                                        }
                                    }

                                    override fun onSuccess(response: SuccessResponse?) {
                                        val finalMedia = arrayOf(uploadSuccess.mediaUrl)
                                        model.progressHelper.updateProgress(100, 60, 100, id)
                                        sendLinkMessage(model, finalMedia, response as SendMessageResponse, conversationItem, callback, model.sendMessageGateway)
                                    }
                                })
                            }

                            override fun onError(error: ErrorResponse?) {
                                // An upload error fails the item even when the error is null,
                                // which resets status and progress but skips the error callback.
                                failMessage(model, conversationItem, error, callback)
                                if (model.dataWarehouseLogUtil.isServerError(error)) {
                                    model.analytics.event("Server Error").into(AnalyticsProvider).param("Server Error", "Upload Video").log()
                                }
                            }
                        },object: UploadListener {
                            override fun onProgress(bytesWritten: Long, totalSize: Long) {
                                // Integer percent of bytes sent, so 2500 of 10000 bytes gives 25.
                                val percentUploaded = (bytesWritten * 100 / totalSize).toInt()
                                PingerLogger.getInstance().log("VIDEO SENDING UPLOAD - LOW UPLOAD PROGRESS:$percentUploaded%")
                                model.progressHelper.updateProgress(percentUploaded, 40, 100, id)
                            }
                        })
                } else {
                    // Two-upload path. The latch starts at 2 and each upload's onSuccess or
                    // onError counts it down once, so await returns only after both uploads have
                    // finished in either way.
                    val latch =
                        CountDownLatch(2)
                    // Single-element arrays let the anonymous callbacks write shared results.
                    // Index 0 of finalMedia receives the low-res URL and index 1 the hi-res URL.
                    val hasErrorBoolean = booleanArrayOf(false)
                    val finalMedia = arrayOf("", "")
                    model.messageSender.uploadVideo(lowResVideo.getAbsolutePath(),
                        object : NetworkCallback {
                            override fun onSuccess(response: SuccessResponse?) {
                                response?.let {
                                    val uploadSuccess = it as UploadSuccess
                                    // A success with a null response leaves this slot as the empty
                                    // string, and the send below still goes ahead.
                                    finalMedia[0] = uploadSuccess.mediaUrl
                                }
                                latch.countDown()
                            }

                            override fun onError(error: ErrorResponse?) {
                                // Setting the flag blocks the send below. Each failing upload
                                // fails the item separately.
                                hasErrorBoolean[0] = true
                                if (model.dataWarehouseLogUtil.isServerError(error)) {
                                    model.analytics.event("Server Error").into(AnalyticsProvider).param("Server Error", "Upload Video").log()
                                }
                                error?.let {
                                    failMessage(model, conversationItem, it, callback)
                                }
                                latch.countDown()
                            }
                        },
                        object : UploadListener {
                            override fun onProgress(bytesWritten: Long, totalSize: Long) {
                                val lowResUploadProgress = (bytesWritten * 100 / totalSize).toInt()
                                PingerLogger.getInstance().log("VIDEO SENDING UPLOAD - LOW UPLOAD PROGRESS:$lowResUploadProgress%")
                                // Since we're sending a HI res and a LOW res version of the video,
                                // we want to update the progress value to represent the TOTAL of the
                                // HI and LOW res progress.
                                model.progressHelper.updateProgress(lowResUploadProgress, 40, 60, id)
                            }
                        })
                    model.messageSender.uploadVideo(hiResVideo.absolutePath,
                        object : NetworkCallback {
                            override fun onSuccess(response: SuccessResponse?) {
                                response?.let {
                                    val uploadSuccess = it as UploadSuccess
                                    finalMedia[1] = uploadSuccess.mediaUrl
                                }
                                latch.countDown()
                            }

                            override fun onError(error: ErrorResponse?) {
                                hasErrorBoolean[0] = true
                                if (model.dataWarehouseLogUtil.isServerError(error)) {
                                    model.analytics.event("Server Error").into(AnalyticsProvider).param("Server Error", "Upload Video").log()
                                }
                                error?.let {
                                    failMessage(model, conversationItem, it, callback)
                                }
                                latch.countDown()
                            }
                        },
                        object : UploadListener {
                            // Track the last progress value sent, so we don't get flooded with a bunch of duplicate progress percentages.
                            var lastProgress = 0

                            override fun onProgress(bytesWritten: Long, totalSize: Long) {
                                val hiResUploadProgress = bytesWritten * 100 / totalSize
                                // Reports only changes of at least 5 points below 100. Starting
                                // from 0, the values 3, 5, 8 and 10 report only 5 and 10. The 100
                                // value is sent later by the message success handler.
                                if (hiResUploadProgress != lastProgress.toLong() && hiResUploadProgress < 100 && Math.abs(hiResUploadProgress - lastProgress) >= 5) {
                                    PingerLogger.getInstance().log("VIDEO SENDING UPLOAD - HD UPLOAD PROGRESS:$hiResUploadProgress%")
                                    model.progressHelper.updateProgress(hiResUploadProgress.toInt(), 60, 100, id)
                                    lastProgress = hiResUploadProgress.toInt()
                                }
                            }
                        })
                    // Wait for all the uploads to finish.
                    latch.await()
                    if (!hasErrorBoolean[0]) {
                        // The message itself carries the low-res URL, while the whole finalMedia
                        // array is passed on so sendLinkMessage can use the hi-res URL as the
                        // link.
                        model.messageSender.sendMessage(recipients, null, caption, finalMedia[0], object : NetworkCallback {
                            override fun onSuccess(response: SuccessResponse?) {
                                model.progressHelper.updateProgress(100, 60, 100, id)
                                sendLinkMessage(model, finalMedia, response as SendMessageResponse, conversationItem, callback, model.sendMessageGateway)
                            }

                            override fun onError(error: ErrorResponse?) {
                                if (model.dataWarehouseLogUtil.isServerError(error)) {
                                    model.analytics.event("Server Error").into(AnalyticsProvider).param("Server Error", "Send Message").log()
                                }
                                // Unlike the single-upload path, this failure is recorded even
                                // when the error is null.
                                failMessage(model, conversationItem, error, callback)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Updates the conversation item in SQLite and sends the video message.
     *
     * @param callback The result callback.
     * @param conversationItem Item holding the video message.
     */
    override fun updateAndSend(
        conversationItem: ConversationItem,
        callback: BsmCommunicationsCallback?,
        sendMessageHelper: SendMessageHelper
    ) {
        // The address type is forced to 1 before the state write and the send, and the item object
        // is shared by both.
        conversationItem.addressType = 1

        // Update the message state before sending.
        val msgState = mapMessageState(conversationItem.messageState)
        // The state write is handed to the background and not awaited, so the code here does not
        // order it against the status read inside uploadAndSendVideo.
        threadHandler.runInBackground({ setMessageState(this, conversationItem, msgState) }, "Updating video message state")
        sendVideoMessage(conversationItem, callback, sendMessageHelper)
    }

    /**
     * Upload the video to the server and send a message with the captions with the links we get back from
     * the response.
     *
     * @param conversationItem Has the information of the video.
     * @param callback         Callback when the upload is complete.
     * @param sendMessageHelper Prepares the video files to upload.
     */
    override fun sendVideoMessage(
        conversationItem: ConversationItem,
        callback: BsmCommunicationsCallback?,
        sendMessageHelper: SendMessageHelper
    ) {
        // The two-argument submit uses the string as the Future's result value. The returned
        // Future is dropped, so exceptions thrown inside the task are not seen by the caller.
        executorService.submit(
            { uploadAndSendVideo(conversationItem, this, sendMessageHelper, callback) },
            "Sending a video message"
        )
    }

    /**
     * Maps the current message state to the state used while the video is being sent.
     *
     * @return the mapped message state
     */
    private fun mapMessageState(messageState: Byte): Byte {
        // Only states 11 and 15 have their own mapping. Every other value, including unknown ones,
        // becomes 9.
        return when (messageState.toInt()) {
            11 -> 12.toByte()
            15 -> 14.toByte()
            else ->
                9.toByte()
        }
    }
}
