/*
 * Shows and clears the new messages notification by posting to ConversationSyncProvider under id
 * 1; cancelling posts an empty title and null text under that id.
 */
package com.galvidex.textfree.call.notifications.messages.view

import android.content.Context
import com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView
import conversationsync.ConversationSyncProvider
import javax.inject.Inject

/**
 * The new messages notification (id 1).
 */
class MessageNotification @Inject constructor(private val context: Context) : MessageNotificationView {
    override fun showNotification(title: String, text: String?) =
        ConversationSyncProvider.post(context, NOTIFICATION_ID, title, text)

    /**
     * Uses the same id as showNotification, so it targets the notification posted there.
     */
    override fun cancelNotification() = ConversationSyncProvider.post(context, NOTIFICATION_ID, "", null)

    private companion object {
        const val NOTIFICATION_ID = 1
    }
}
