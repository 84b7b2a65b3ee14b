/*
 * Fetches BSM brand records from the server on a single-thread executor and stores brands and
 * their messages through the gateway. It may also show a deferred notification for a newly saved
 * brand. loadBsmCommunications only submits the work, and fetchBsmCommunications sends a request
 * keyed by the stored since value. On success the network callback renames the app's own brand,
 * saves the data, consumes any pending notification and advances the since cursor. On failure it
 * posts code 1071 to RequestService and to the caller.
 */
package com.galvidex.textfree.call.communications

import android.os.Message
import android.text.TextUtils

import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.preferences.BSMNotificationsPreferences
import com.galvidex.common.store.preferences.CommunicationPreferences
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.bsms.GetBsmsRequest
import com.galvidex.pingerrestrequest.bsms.model.BSMBrandObject
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService as BSMExecutorService
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.notifications.PingerNotificationManager
import com.galvidex.utilities.date.PingerDateUtils

import e7.Assertions
import profile.UserProfile
import um.StringProvider
import network.NetworkCallback
import network.ErrorResponse
import network.SuccessResponse
import bsm.BsmMessageItem
import com.galvidex.textfree.call.communications.BsmCommunicationsCallback as ResultCallback

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerBsmModel @Inject constructor(
    private val profile: UserProfile,
    private val bsmGateway: BSMGateway,
    private val pingerNotificationManager: PingerNotificationManager,
    private val executorService: BSMExecutorService,
    private val communicationPreferences: CommunicationPreferences,
    private val bsmNotificationsPreferences: BSMNotificationsPreferences,
    private val pingerDateUtils: PingerDateUtils,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val stringProvider: StringProvider,
    private val prrRequestProvider: PRRRequestProvider,
) : BsmModel {

    companion object {
        private const val GET_BSMS_REQUEST_TAG = "get_bsms"
    }

    /**
     * Returns at once; the result callback, if given, is invoked later from the network callback,
     * not from this call.
     */
    override fun loadBsmCommunications(resultCallback: ResultCallback?) {
        executorService.submit({ fetchBsmCommunications(resultCallback) }, "Getting BSM communications")
    }

    /**
     * getValidSince runs on the executor thread when the request is built, so it reads the since
     * value saved by the last successful fetch.
     */
    private fun fetchBsmCommunications(callback: ResultCallback?) = prrRequestProvider.sendRequest(
        GET_BSMS_REQUEST_TAG,
        getValidSince(),
        object : NetworkCallback {

            override fun onSuccess(response: SuccessResponse?) {
                // A response that arrives while logged out is dropped: nothing is saved, the
                // cursor stays put, and the result callback is not called.
                if (profile.isLoggedIn()) {
                    // The cast requires the get_bsms request to yield a BsmsResult; any other
                    // response type throws ClassCastException here.
                    val result = response as GetBsmsRequest.BsmsResult
                    val pollingMessages = result.data.messages
                    // Pending notification data is read before saving, so its first value can go
                    // to saveBrands and its second can decide below whether to notify.
                    val existingApplicationData = bsmNotificationsPreferences.getPendingNotification()
                    val existingApplicationPackage = bsmNotificationsPreferences.getPendingNotificationFlag()
                    val existingRichPushFlag = bsmNotificationsPreferences.getPendingNotificationExtra()

                    // A brand whose name equals the app's brand_name string, ignoring case, is
                    // copied with the canonical name and a placeholder picture URL; for example, a
                    // server name differing only in letter case is replaced.
                    val processedBrands = result.data.messages.map { brandObject ->
                        if (stringProvider.getString(R.string.brand_name).equals(brandObject.name, ignoreCase = true)) {
                            brandObject.copy(
                                name = stringProvider.getString(R.string.brand_name),
                                pictureURL = stringProvider.getString(R.string.braze_url_placeholder)
                            )
                        } else {
                            brandObject
                        }
                    }

                    // Only a non-null returned brand can produce the notification below.
                    val newBsm = bsmGateway.saveBrands(
                        BsmSaveCallback(),
                        processedBrands,
                        existingApplicationData.first
                    )

                    // Messages are built from the processed brands, so each item carries its
                    // brand's id and time.
                    bsmGateway.saveMessages(
                        BsmUpdateCallback(),
                        buildMessageItems(processedBrands)
                    )

                    // Notifying needs both a saved brand and non-empty pending text; all three
                    // pending preferences are cleared before showing, so a later fetch will not
                    // show it again.
                    if (newBsm != null && !TextUtils.isEmpty(existingApplicationData.second)) {
                        bsmNotificationsPreferences.setPendingNotification(null, null)
                        bsmNotificationsPreferences.setPendingNotificationFlag(false)
                        bsmNotificationsPreferences.setPendingNotificationExtra(null)

                        pingerNotificationManager.showBsmNotification(
                            newBsm.name,
                            existingApplicationData.second,
                            newBsm.id,
                            newBsm.pictureURL,
                            existingApplicationPackage,
                            existingRichPushFlag)
                    }

                    // The cursor advances and the refresh flag clears even when no messages came
                    // back, but message 3006 and the success callback fire only for a non-empty
                    // list.
                    communicationPreferences.setBsmSince(result.data.nextSince)
                    communicationPreferences.setBsmRefreshNeeded(false)
                    if (pollingMessages.isNotEmpty()) {
                        RequestService.getInstance().sendEmptyMessage(3006)
                        callback?.onSuccess()
                    }
                }

            }

            // The error path ignores login state and leaves the since cursor unchanged, so the
            // next fetch asks from the same point.
            override fun onError(error: ErrorResponse?) {
                val errorCodeMessage = Message.obtain()
                errorCodeMessage.what = 1071
                RequestService.getInstance().sendMessage(errorCodeMessage)
                callback?.onError(1071)
            }
        })

    /**
     * Returns the stored value when it parses as a valid date, and null otherwise. An invalid
     * value on any fetch but the first also fails an assertion and is logged with an exception.
     */
    private fun getValidSince(): String? {
        val since = communicationPreferences.getBsmSince()
        if (pingerDateUtils.isValidDate(since)) {
            return since
        }
        if (!communicationPreferences.isFirstBsmFetch()) {
            Assertions.assertTrue(false, "Since date invalid $since")
            crashlyticsLogger.log("Since date invalid $since")
            crashlyticsLogger.logException(Exception("Communications since invalid"))
        }
        return null
    }

    /**
     * Flattens every brand's messages into one list, keeping brand order and each brand's message
     * order.
     */
    private fun buildMessageItems(brands: List<BSMBrandObject>): List<BsmMessageItem> {
        val messageItems = mutableListOf<BsmMessageItem>()
        for (brand in brands) {
            messageItems += brand.messages.map {
                // The start time is the brand's time in millis, and the end time is now plus
                // displayDuration minutes; for example, a displayDuration of 5 gives now + 300000
                // ms. The Long multiplier keeps the product in Long arithmetic.
                BsmMessageItem(
                    brand.id,
                    it.id,
                    it.inboxPreviewText,
                    it.message,
                    it.mediaURL,
                    it.mediaClickURL,
                    it.displayDuration,
                    pingerDateUtils.getTimeInMillis(brand.time),
                    System.currentTimeMillis() + it.displayDuration * 60000L
                )

            }
        }
        return messageItems
    }
}
