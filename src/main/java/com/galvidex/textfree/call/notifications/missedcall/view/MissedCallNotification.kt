/*
 * Shows and clears the missed-call notification by posting to ConversationSyncProvider under the
 * fixed id NOTIFICATION_ID.
 */
package com.galvidex.textfree.call.notifications.missedcall.view

import android.content.Context
import conversationsync.ConversationSyncProvider
import missedcallview.MissedCallNotificationView
import javax.inject.Inject

/**
 * The missed call notification (id 2).
 */
class MissedCallNotification @Inject constructor(private val context: Context) : MissedCallNotificationView {
    override fun showNotification(title: String, text: String?) =
        ConversationSyncProvider.post(context, NOTIFICATION_ID, title, text)

    /**
     * Cancelling is a post with an empty title and null text under the same id, not a separate
     * call.
     */
    override fun cancelNotification() = ConversationSyncProvider.post(context, NOTIFICATION_ID, "", null)

    private companion object {
        const val NOTIFICATION_ID = 2
    }
}
