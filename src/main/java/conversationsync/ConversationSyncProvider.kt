package conversationsync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts the app's plain notifications (new messages, missed calls, brand messages).
 */
object ConversationSyncProvider {
    const val CHANNEL_ID = "messages"

    /** Posts the notification of [id]; cancels it when [title] is empty. */
    fun post(context: Context, id: Int, title: String, text: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (title.isEmpty()) {
            manager.cancel(id)
            return
        }
        createChannel(context)
        manager.notify(
            id,
            NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(text).setAutoCancel(true).build()
        )
    }

    /** The channel the notices are posted on (Android 8 and later). */
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH))
        }
    }
}
