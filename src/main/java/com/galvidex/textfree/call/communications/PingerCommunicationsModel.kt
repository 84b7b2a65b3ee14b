package com.galvidex.textfree.call.communications

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galvidex.analytics.Analytics
import com.galvidex.base.media.helpers.ImageHelper
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsResponse
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService
import com.galvidex.textfree.call.communications.startup.StartupCallback
import com.galvidex.textfree.call.communications.startup.StartupSyncManager
import com.galvidex.textfree.call.configuration.StartupModeConfigurationProvider
import com.galvidex.textfree.call.configuration.SyncUpModeConfigurationProvider
import com.galvidex.textfree.call.contacts.ContactBlockingHandler
import com.galvidex.textfree.call.db.backup.DatabaseBackupWorker
import com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems
import com.galvidex.textfree.call.db.textfree.SendMessageGateway
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.logging.DataWarehouseLogUtil
import com.galvidex.textfree.call.logging.FmsLiteJSONEventLogger
import com.galvidex.textfree.call.util.communication.CommunicationsTimingAgregator
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.InfobarController
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.network.NetworkUtils
import com.galvidex.utilities.phonenumber.PhoneNumberNormalizer
import debug.BuildHelper
import messages.CommunicationsActions.CommunicationsAction
import messages.SendMessageResponses.SendMessageResponse
import network.ErrorResponse
import network.NetworkCallback
import network.SuccessResponse
import params.EventParam
import providers.ProviderIds
import requests.NextSinceRequest
import requests.SyncRequest
import status.PutStatusRequest
import timing.TimingLogger
import timing.TimingLoggerProvider
import upload.UploadResults.UploadSuccess
import java.time.Instant
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerCommunicationsModel @Inject constructor(
    timingLoggerProvider: TimingLoggerProvider,
    private val context: Context,
    private val requestService: RequestService,
    private val singleThreadExecutorService: SingleThreadExecutorService,
    private val flavorProfile: FlavorProfile,
    private val contactBlockingHandler: ContactBlockingHandler,
    private val imageHelper: ImageHelper,
    private val groupUtils: GroupUtils,
    private val dataWarehouseLogUtil: DataWarehouseLogUtil,
    private val persistentCommunicationPreferences: PersistentCommunicationPreferences,
    private val phoneNumberNormalizer: PhoneNumberNormalizer,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val textfreeGateway: TextfreeGateway,
    private val prrRequestProvider: PRRRequestProvider,
    private val infobarController: InfobarController,
    private val pingerLogger: PingerLogger,
    private val analyticsWrapper: AnalyticsWrapper,
    private val timingAggregator: CommunicationsTimingAgregator,
    private val sendmessageGateway: SendMessageGateway,
    private val messageSender: MessageSender,
    private val startupSyncManager: StartupSyncManager,
    private val startupModeConfigurationProvider: StartupModeConfigurationProvider,
    private val syncupModeConfigurationProvider: SyncUpModeConfigurationProvider,
    private val communicationsResponseHandler: CommunicationsResponseHandler,
    private val fmsLiteJSONEventLogger: FmsLiteJSONEventLogger,
    insertConversationItems: InsertConversationItems,
    private val networkUtils: NetworkUtils,
    private val analytics: Analytics,
    private val bsmModel: BsmModel,
) : CommunicationsModel, StartupCallback {

    private var syncing = false
    private val timingLogger: TimingLogger = timingLoggerProvider.create(TIMING_SUBSYSTEM, TIMING_NAME)

    override fun requestSync(refresh: Boolean) {
        startSync(refresh)
        bsmModel.loadBsmCommunications(null)
    }

    /**
     * Starts syncing communications: runs the startup flow when it is required,
     * otherwise fetches the latest communications.
     *
     * @param refresh Whether or not this sync is a refresh.
     */
    override fun startSync(refresh: Boolean, callback: BsmCommunicationsCallback?) {
        // A sync already running, whether this model's own fetch or the startup manager's, or no
        // network makes this a silent no-op. The callback is never invoked in that case, so
        // callers cannot rely on getting a result.
        if (isSyncInProgress() || !networkUtils.isNetworkAvailable()) {
            return
        }

        val maxPhaseTwoAttempts = startupModeConfigurationProvider.getStartupSyncRetries()
        val phaseTwoAttempts = persistentCommunicationPreferences.phaseTwoAttempts
        // A count from 1 up to one less than the retry limit is logged as an interrupted phase
        // two. For example, with a limit of 3, counts 1 and 2 log here, while 0 and 3 do not.
        if (phaseTwoAttempts in 1 until maxPhaseTwoAttempts) {
            pingerLogger.info("FMS: Phase2 interrupted, attempt = ${persistentCommunicationPreferences.phaseTwoAttempts}")
            fmsLiteJSONEventLogger.logPhaseTwoInterrupted()
        }

        // The startup branch leaves the syncing flag untouched. isSyncInProgress covers it through
        // startupSyncManager.isSyncing instead.
        if (isStartupRequired()) {
            pingerLogger.info("FMS: begin Startup")
            logPhaseTwoState()
            startupSyncManager.startSyncingLatestCommunications(refresh)
        } else {

            pingerLogger.info("FMS: begin Sync nextSince = ${persistentCommunicationPreferences.nextSince}")

            // Set before the fetch is queued and cleared only by clearSyncFlag. Until that call,
            // every later startSync returns early.
            syncing = true
            timingLogger.reset(TIMING_SUBSYSTEM, TIMING_NAME)
            fetchLatestCommunications(isRefresh = refresh, callback = callback)
        }
    }

    /**
     * Fetch the most recent communications from the BSM.
     *
     * @param initialRequest initial get communications request
     * @param isRefresh      whether or not this fetch is a refresh
     */
    fun fetchLatestCommunications(
        initialRequest: Boolean = false,
        isRefresh: Boolean,
        callback: BsmCommunicationsCallback?
    ) {
        val isFmsLiteEnabled = syncupModeConfigurationProvider.isFmsLiteEnabled()

        singleThreadExecutorService.submit(
            ContactItem(
                initialRequest = initialRequest,
                isFmsLiteEnabled = isFmsLiteEnabled,
                nextSince = persistentCommunicationPreferences.nextSince,
                isRefresh = isRefresh,
                syncUpModeConfigurationProvider = syncupModeConfigurationProvider,
                prrRequestProvider = prrRequestProvider,
                pingerLogger = pingerLogger,
                requestService = requestService,
                startupCallback = this,
                infobarController = infobarController,
                callback = callback
            ), "Fetching latest communication items"
        )
    }

    override fun sendMessage(conversationItem: ConversationItem, callback: BsmCommunicationsCallback?) {
        // An empty message body is sent as null rather than as an empty string.
        val messageText =
            if (TextUtils.isEmpty(conversationItem.messageText)) null else conversationItem.messageText

        conversationItem.addressType = 1

        // The message is given status 1 before any network work. A failure later moves it to 4
        // through updateSentMessage.
        sendmessageGateway.updateStatus(listOf(conversationItem.id), 1)

        val pingerNumber = flavorProfile.pingerNumber
        // Only messageType 5 with a known pinger number expands to the group's recipients. Any
        // other address is used as a single recipient and is not split on commas.
        val recipients = if (conversationItem.messageType == 5 && !pingerNumber.isNullOrEmpty()) {
            val groupListFromMmsGroupThread = groupUtils.getGroupRecipients(conversationItem.address, pingerNumber)
            groupListFromMmsGroupThread.split(",").toTypedArray()
        } else {
            arrayOf(conversationItem.address)
        }

        val sendMessageContacts = arrayListOf<SendMessageRecipient>().apply {
            addAll(recipients.map {
                // Each recipient is trimmed and normalized. The display name is then looked up by
                // the comparable form of that normalized number, and it is null when no contact
                // matches.
                val normalizedPhone = phoneNumberNormalizer.normalize(it.trim())
                SendMessageRecipient(
                    normalizedPhone,
                    textfreeGateway.getContact(phoneNumberHelper.normalizePhoneNumber(normalizedPhone))?.displayName
                )
            })
        }.toTypedArray()

        // This is a var because the task replaces it with the compressed image path before
        // uploading.
        var localMediaPath = conversationItem.mediaUrl
        singleThreadExecutorService.submit({
            // Local images are uploaded first; the message is sent with the uploaded media url
            if (!TextUtils.isEmpty(localMediaPath) && imageHelper.isValidImage(localMediaPath!!)) {
                localMediaPath = imageHelper.compressImage(localMediaPath!!)
                messageSender.uploadImage(context, localMediaPath!!, object : NetworkCallback {
                    override fun onError(errorResponse: ErrorResponse?) {
                        if (dataWarehouseLogUtil.isServerError(errorResponse)) {
                            analytics.event("Server Error")
                                .into(ProviderIds.DEFAULT).param("Server Error", "Upload Image").log()
                        }
                        // 1409 is reported even when errorResponse is null. When it is not null,
                        // updateSentMessage also reports its error code, so the callback can see
                        // two errors.
                        callback?.onError(1409)
                        errorResponse?.let {
                            updateSentMessage(conversationItem, callback, errorResponse, sendmessageGateway)
                        }
                    }

                    override fun onSuccess(successResponse: SuccessResponse?) {
                        // Only an UploadSuccess carries the media url. Any other success response
                        // ends here, with no send and no callback.
                        if (successResponse is UploadSuccess) {
                            val mediaUrl = successResponse.mediaUrl
                            messageSender.sendMessage(
                                sendMessageContacts,
                                null,
                                messageText,
                                mediaUrl,
                                object : NetworkCallback {
                                    override fun onError(errorResponse: ErrorResponse?) {
                                        if (dataWarehouseLogUtil.isServerError(errorResponse)) {
                                            analytics.event("Server Error")
                                                .into(ProviderIds.DEFAULT).param("Server Error", "Send Message").log()
                                        }
                                        errorResponse?.let {
                                            updateSentMessage(conversationItem, callback, errorResponse, sendmessageGateway)
                                        }
                                    }

                                    override fun onSuccess(successResponse: SuccessResponse?) {
                                        handleSendMessageResponse(
                                            successResponse as SendMessageResponse, conversationItem, callback,
                                            sendmessageGateway, mediaUrl
                                        )
                                    }
                                }
                            )
                        }
                    }
                }, null)
            } else {
                messageSender.sendMessage(sendMessageContacts, null, messageText, null, object : NetworkCallback {
                    override fun onError(errorResponse: ErrorResponse?) {
                        if (dataWarehouseLogUtil.isServerError(errorResponse)) {
                            analytics.event("Server Error")
                                .into(ProviderIds.DEFAULT).param("Server Error", "Send Message").log()
                        }
                        errorResponse?.let {
                            updateSentMessage(conversationItem, callback, errorResponse, sendmessageGateway)
                        }
                    }

                    override fun onSuccess(successResponse: SuccessResponse?) {
                        handleSendMessageResponse(successResponse as SendMessageResponse, conversationItem, callback, sendmessageGateway, null)
                    }
                })
            }
        }, "Sending message thread")
    }

    override fun saveDraft(conversationId: Long, draftMessage: String, extra: String?, callback: BsmCommunicationsCallback?) {
        singleThreadExecutorService.submit({
            if (textfreeGateway.saveDraft(conversationId, draftMessage, extra)) {
                callback?.onSuccess()
            } else {
                callback?.onError(1404)
            }
        }, "Saving draft in conversation")
    }

    override fun updateStatus(action: CommunicationsAction, callback: BsmCommunicationsCallback?) {
        singleThreadExecutorService.submit({
            var query: Cursor? = null
            val conversationItems: List<ConversationItem>
            try {
                // Collect the items whose status has to be sent to the server
                query = when (action) {
                    // DELETE picks up the messages stored with status 4. READ picks up the rows
                    // selected by getMessagesByStatus with these arguments.
                    CommunicationsAction.DELETE -> {
                        textfreeGateway.getMessagesWithStatus(
                            4
                        )
                    }
                    CommunicationsAction.READ -> {
                        textfreeGateway.getMessagesByStatus(
                            2,
                            2,
                            false,
                            false
                        )
                    }
                }
                // The cursor is closed in the finally block even if reading the rows throws.
                conversationItems = readConversationItems(query!!)
            } finally {
                query?.close()
            }
            val serverExternalIds = arrayListOf<String>()
            val threadIds = arrayListOf<Long>().apply {
                addAll(conversationItems.map { it.id })
            }

            val statusList = mutableListOf<String>().apply {
                // Items with an empty serverExternalId are left out of the request. Their ids stay
                // in threadIds, so the local status changes still apply to them.
                addAll(conversationItems.map { it.serverExternalId }.filter { !TextUtils.isEmpty(it) })
            }

            serverExternalIds.addAll(statusList)
            // For READ, the rows are marked 1 locally before the request is sent. An error puts
            // them back to 2, and a success leaves them as they are.
            markCommunicationsRead(action, threadIds)

            val request = PutStatusRequest(action, statusList = serverExternalIds)
            prrRequestProvider.makeRequest("put_communications_status", request, object : NetworkCallback {
                override fun onError(errorResponse: ErrorResponse?) {
                    // Undoes the optimistic local change when the request fails. Error code 1405
                    // is reported whatever the server error was.
                    applyCommunicationsStatus(action, threadIds)
                    callback?.onError(1405)
                }

                override fun onSuccess(successResponse: SuccessResponse?) {
                    // Local rows are deleted only after the server has accepted a DELETE.
                    deleteCommunicationsLocally(action, threadIds)
                    callback?.onSuccess()
                }
            })
        }, "Updating communications status")
    }

    /**
     * Marks the given threads as read locally before the status request is sent.
     *
     * @param action the status action
     * @param tids thread ids
     */
    private fun markCommunicationsRead(action: CommunicationsAction, tids: ArrayList<Long>) {
        when (action) {
            CommunicationsAction.DELETE -> {
            }
            CommunicationsAction.READ -> {
                // Skips the database call when nothing was collected.
                if (tids.size > 0) {
                    textfreeGateway.updateMessagesStatus(tids, 1)
                }
            }
        }
    }

    private fun applyCommunicationsStatus(
        action: CommunicationsAction,
        tids: ArrayList<Long>
    ) {
        when (action) {
            CommunicationsAction.DELETE -> {
                // resetDeletedMessages takes no ids, so the reset is not limited to tids.
                textfreeGateway.resetDeletedMessages()
            }
            CommunicationsAction.READ -> {
                if (tids.size > 0) {
                    textfreeGateway.updateMessagesStatus(tids, 2)
                }
            }
        }
    }

    private fun deleteCommunicationsLocally(action: CommunicationsAction, tids: ArrayList<Long>) {
        when (action) {
            CommunicationsAction.DELETE -> {
                if (tids.size > 0) {
                    textfreeGateway.deleteMessages(tids)
                }
            }
            CommunicationsAction.READ -> {
            }
        }
    }

    /**
     * Reads the [ConversationItem]s from the [Cursor].
     *
     * @param cursor
     */
    private fun readConversationItems(cursor: Cursor): List<ConversationItem> {
        return arrayListOf<ConversationItem>().also {
            // Columns are read by position. The query's column order must match the constructor
            // argument order: id, string, then two small ints narrowed to Byte.
            while (cursor.moveToNext()) {
                val conversationItem = ConversationItem(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getInt(2).toByte(),
                    cursor.getInt(3).toByte()
                )

                it.add(conversationItem)
            }
        }
    }

    /**
     * Checks whether any of the comma separated recipients is blocked.
     *
     * @param recipients the list of phone numbers to check against
     * @return whether or not there is a match
     */
    private fun containsBlockedRecipient(recipients: String, sendMessageGateway: SendMessageGateway): Boolean =
        recipients.split(Regex(","))
            .any { sendMessageGateway.isBlocked(it) }

    private fun handleSendMessageResponse(
        response: SendMessageResponse?,
        conversationItem: ConversationItem,
        callback: BsmCommunicationsCallback?,
        sendMessageGateway: SendMessageGateway,
        uploadedImageUrl: String?
    ) {
        response?.let {
            // A response without a message id saves nothing and reports 1406. The item keeps the
            // status set before the send.
            if (!TextUtils.isEmpty(it.message.id)) {
                val recipients = conversationItem.address
                // The message counts as a group message only when groupLocalId is positive.
                val isGroup = conversationItem.groupLocalId.toInt() > 0

                sendMessageGateway.saveSentMessage(
                    recipients,
                    conversationItem.id,
                    conversationItem.timestamp,
                    it.message.id,
                    conversationItem.groupLocalId,
                    isGroup,
                    uploadedImageUrl
                )
                // The blocked check runs after the sent message is saved. The callback hears
                // success before the blocked-recipient handling runs.
                val hasBlockedNumber = containsBlockedRecipient(conversationItem.address, sendMessageGateway)

                callback?.onSuccess()
                if (hasBlockedNumber) {
                    contactBlockingHandler.handleBlockedRecipient()
                }
            } else {
                BuildHelper.assertTrue(false, "Sent message cannot have empty messageId : $conversationItem")
                pingerLogger.log(
                    Level.SEVERE,
                    "Sent message cannot have empty messageId : $conversationItem"
                )
                callback?.onError(1406)
            }
        }
    }

    private fun updateSentMessage(
        conversationItem: ConversationItem?,
        callback: BsmCommunicationsCallback?,
        errorResponse: ErrorResponse?,
        sendMessageGateway: SendMessageGateway
    ) {
        conversationItem?.let {
            // Status 4 marks the send as failed even when errorResponse is null. The error is
            // saved and reported only when there is one.
            sendMessageGateway.updateStatus(listOf(it.id), 4)
        }

        conversationItem?.let {
            errorResponse?.let {
                sendMessageGateway.saveError(
                    conversationItem.id,
                    if (TextUtils.isEmpty(conversationItem.mediaUrl)) errorResponse.errorType else "image",
                    errorResponse.errorCode
                )
                callback?.onError(errorResponse.errorCode)
            }
        }
    }

    /**
     * Whether or not the startup flow needs to run.
     */
    private fun isStartupRequired(): Boolean {
        // Startup runs only when phase two is enabled, attempts remain, and there is either no
        // stored nextSince or a pending startup.
        return isPhaseTwoEnabled() && hasPhaseTwoAttemptsLeft() &&
            (persistentCommunicationPreferences.nextSince.isNullOrEmpty() || persistentCommunicationPreferences.isStartupPending)
    }

    /**
     * Whether or not any more phase two attempts are available
     */
    private fun hasPhaseTwoAttemptsLeft(): Boolean {
        // For example, with startupSyncRetries 3, attempt counts 0, 1 and 2 are allowed and 3 is
        // not.
        return (persistentCommunicationPreferences.phaseTwoAttempts < startupModeConfigurationProvider.getStartupSyncRetries())
    }

    /**
     * Whether or not phase two is enabled.
     */
    private fun isPhaseTwoEnabled(): Boolean {
        return startupModeConfigurationProvider.isPhase2Enabled()
    }

    /**
     * @return The since value that was requested from BSM, or null for other requests.
     */
    fun getRequestSince(ggcResponse: GetCommunicationsResponse): String? {
        // Only NextSinceRequest and SyncRequest carry a since value. Every other request type
        // yields null.
        return when (val request = ggcResponse.request) {
            is NextSinceRequest -> {
                request.since
            }
            is SyncRequest -> {
                request.since
            }
            else -> {
                null
            }
        }
    }

    /**
     * Handles a [GetCommunicationsResponse]. The communications are given to the
     * [CommunicationsResponseHandler] and the nextSince of the response is stored.
     * When no more communications are available, the timing log is finished.
     *
     * @param response Instance of a [GetCommunicationsResponse]
     */
    fun handleCommunicationsResponse(response: SuccessResponse?, deletePrior: Boolean) {
        if (response is GetCommunicationsResponse) {
            val ggcResponse = response as GetCommunicationsResponse?
            val data = ggcResponse!!.data
            timingLogger.addSplit("received ${ggcResponse.data.communications.size} items")
            // nextSince is stored only after the handler returns. If handling throws, the stored
            // value does not advance and the same page is requested again.
            communicationsResponseHandler.handleCommunications(data.communications, deletePrior)
            persistentCommunicationPreferences.nextSince = data.nextSince
            timingLogger.addSplit("handled ${ggcResponse.data.communications.size} items")
            // Timing is dumped and aggregated only on the last page, when no more communications
            // are available.
            if (!ggcResponse.data.moreCommunicationsAvailable) {
                timingLogger.dumpToLog()
                timingAggregator.add(timingLogger)
                backUpDatabase(data.nextSince)
            }
        }
    }

    /**
     * The stored items reach the sync's mark [nextSince]: it is kept as the backup timestamp, and
     * [DatabaseBackupWorker] copies the database (one backup at a time).
     */
    private fun backUpDatabase(nextSince: String?) {
        if (nextSince.isNullOrEmpty()) return
        persistentCommunicationPreferences.setBackupTimestamp(Instant.parse(nextSince).toEpochMilli())
        WorkManager.getInstance(context).enqueueUniqueWork(
            BACKUP_WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(DatabaseBackupWorker::class.java)
        )
    }

    private fun logPhaseTwoState() {
        pingerLogger.info(
            "FMS: Phase2 state: enabled = ${startupModeConfigurationProvider.isPhase2Enabled()}, current attempt = ${persistentCommunicationPreferences.phaseTwoAttempts} out of ${startupModeConfigurationProvider.getStartupSyncRetries()}, nextBefore = ${persistentCommunicationPreferences.nextBefore}"
        )
    }

    /**
     * Whether the get communications flow has to be interrupted because the response's
     * nextSince equals the requested since while more communications are available.
     */
    fun shouldInterruptLoop(ggcResponse: GetCommunicationsResponse): Boolean {
        val requestSince = getRequestSince(ggcResponse)
        // For example, a request with since "A" whose response also has nextSince "A" and more
        // available would ask for the same page forever, so this returns true. When the request
        // type carries no since, a null nextSince with more available also interrupts.
        if (ggcResponse.data.nextSince == requestSince && ggcResponse.data.moreCommunicationsAvailable) { //interrupt flow to avoid infinite loop
            analyticsWrapper.createEvent("Get Communications", *arrayOf(ProviderIds.DEFAULT))
                .log(
                    EventParam.of(
                        "interrupt_get_communications_flow_to_avoid_infinite_loop",
                        "interrupt_get_communications_flow_to_avoid_infinite_loop"
                    )
                )

            return true
        }

        return false
    }

    fun isSyncInProgress(): Boolean {
        return syncing || startupSyncManager.isSyncing()
    }

    /**
     * Clears the current sync flag
     */
    fun clearSyncFlag() {
        // Must be called when a non-startup sync ends. Otherwise startSync keeps returning early.
        syncing = false
    }

    companion object {
        private const val TIMING_SUBSYSTEM = "communications-performance"
        private const val TIMING_NAME = "request"
        private const val BACKUP_WORK_NAME = "database_backup"
    }
}
