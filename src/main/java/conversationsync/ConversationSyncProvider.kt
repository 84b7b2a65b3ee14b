package conversationsync

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.galvidex.textfree.call.beans.ConversationItem
import messagesnotification.MessagesNotificationPresentation
import javax.inject.Inject

/**
 * Keeps the unread messages' notification up to date: the newest message's sender and text, and
 * how many are unread; none when all are read.
 */
class ConversationSyncProvider @Inject constructor(private val application: Application) :
    MessagesNotificationPresentation {

    override suspend fun showNotification(messages: List<ConversationItem>) {
        val newest = messages.maxByOrNull { it.timestamp }
        post(application, NOTIFICATION_ID, newest?.address.orEmpty(), if (messages.size > 1) "${messages.size} new messages" else newest?.messageText)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "messages"

        /** Posts the notification of [id]; cancels it when [title] is empty. */
        fun post(context: Context, id: Int, title: String, text: String?) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (title.isEmpty()) {
                manager.cancel(id)
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH))
            }
            manager.notify(
                id,
                NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(title).setContentText(text).setAutoCancel(true).build()
            )
        }
    }
}
