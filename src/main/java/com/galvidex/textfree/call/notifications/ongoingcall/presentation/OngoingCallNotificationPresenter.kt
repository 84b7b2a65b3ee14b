/*
 * Presents the ongoing-call notification. Each presentOngoingCallNotification call queues a
 * coroutine that resolves the caller's contact once, builds an item with a spam-marked name when
 * needed, and hands it to the view. Updates run one after another because each job joins the one
 * before it. dismissNotification cancels pending jobs and removes the notification under the same
 * lock the jobs take before posting.
 */
package com.galvidex.textfree.call.notifications.ongoingcall.presentation

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.spam.SpamUtils
import com.galvidex.voice.PTAPICallBase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import um.StringProvider
import wp.OngoingCallNotificationContract
import javax.inject.Inject

class OngoingCallNotificationPresenter @Inject constructor(
    private val ongoingCallNotificationView: OngoingCallNotificationView,
    private val spamUtils: SpamUtils,
    private val stringProvider: StringProvider,
    private val getOrInsertContact: GetOrInsertContact,
    @Dispatcher private val ioDispatcher: CoroutineDispatcher
) : OngoingCallNotificationContract {
    /**
     * Resolved on the first update and reused for every later update, even if later calls pass a
     * different phone number or name.
     */
    private lateinit var contact: Contact

    private val scope = CoroutineScope(ioDispatcher)

    /**
     * Last job in the update chain; the next update joins it.
     */
    private var lastUpdate: Job? = null

    private fun showCallNotification(call: PTAPICallBase, status: String, message: CharSequence) {
        val id = call.callStatistics.callId

        // Spam calls show the contact name wrapped in the spam_with_info format, and other calls
        // show the plain display name.
        val contactName = if (spamUtils.isSpam(id)) {
            stringProvider.format(R.string.spam_with_info, contact.displayName)
        } else {
            contact.displayName
        }

        ongoingCallNotificationView.showNotification(
            OngoingCallNotificationItem(
                contact,
                call.callId,
                contactName,
                null,
                contactName,
                status,
                message
            ),
        )
    }

    override fun dismissNotification() {
        synchronized(this) {
            scope.coroutineContext.cancelChildren()
            ongoingCallNotificationView.cancelNotification()
        }
    }

    override fun createChannel() {
        val channelName = stringProvider.getString(R.string.ongoing_calls_notification_channel)
        ongoingCallNotificationView.createNotificationChannel(channelName)
    }

    override fun presentOngoingCallNotification(
        call: PTAPICallBase,
        phoneNumber: String,
        callingContactName: String?,
        status: String,
        message: CharSequence
    ) {
        // Each update launches on the IO dispatcher after the previous update finishes, so the
        // contact lookup stays off the caller's thread.
        synchronized(this) {
            val previous = lastUpdate
            lastUpdate = scope.launch {
                // Joining keeps updates in call order and lets a later job see the contact set by
                // an earlier one instead of looking it up again.
                previous?.join()
                if (!::contact.isInitialized) {
                    contact = getOrInsertContact.execute(phoneNumber, callingContactName)
                }
                synchronized(this@OngoingCallNotificationPresenter) {
                    // This is checked under the lock, so an update that dismissNotification
                    // cancelled after its lookup cannot post the notification again.
                    if (isActive) {
                        showCallNotification(call, status, message)
                    }
                }
            }
        }
    }
}
