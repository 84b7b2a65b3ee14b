/*
 * Posts, refreshes and removes the ongoing-call notification. showNotification wraps a call-screen
 * intent in a PendingIntent. postNotification builds a custom layout with sender, message,
 * timestamp and an optional cached image, and posts it under one fixed id, so each update replaces
 * the last one and cancelNotification removes it. On Android 8 and later a notification only shows
 * on an existing channel, so createNotificationChannel has to run before the first post.
 */
package com.galvidex.textfree.call.notifications.ongoingcall.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.galvidex.base.util.SdkChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.notifications.NotificationChannelProvider
import com.galvidex.textfree.call.notifications.NotificationId
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationItem
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationView
import com.galvidex.textfree.call.util.helpers.VersionProvider
import com.galvidex.textfree.call.util.navigation.CallScreenIntentProvider
import com.galvidex.textfree.call.util.providers.NotificationCompatBuilderProvider
import com.galvidex.textfree.call.util.providers.PendingIntentProvider
import com.galvidex.textfree.call.util.providers.RemoteViewsProvider
import com.galvidex.textfree.call.volley.VolleyManager
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject

class OngoingCallNotification @Inject constructor(
    private val context: Context,
    private val callScreenIntentProvider: CallScreenIntentProvider,
    private val pendingIntentProvider: PendingIntentProvider,
    private val notificationCompatBuilderProvider: NotificationCompatBuilderProvider,
    private val remoteViewsProvider: RemoteViewsProvider,
    private val versionProvider: VersionProvider,
    private val volleyManager: VolleyManager,
    private val sdkChecker: SdkChecker,
    private val systemTimeProvider: SystemTimeProvider,
    private val notificationChannelProvider: NotificationChannelProvider
): OngoingCallNotificationView {
    /**
     * Builds a call-category notification whose body is the custom layout. setOngoing keeps the
     * user from swiping it away, setOnlyAlertOnce stops repeated updates under the same id from
     * alerting again, and the timestamp is reset to now on each post.
     */
    private fun buildNotification(
        item: OngoingCallNotificationItem,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        val remoteViews = buildRemoteViews(
            sender = item.senderName,
            message = item.message,
            timeStamp = item.timeStamp,
            imageUri = item.imageUri,
        )

        // The builder names its channel by this literal id, while the channel itself comes from
        // notificationChannelProvider, so the two ids must match for the notification to appear.
        return notificationCompatBuilderProvider.create(
            context,
            "com.galvidex.textfree.call.notifications.PingerNotificationManager.ONGOING_CALLS_NOTIFICATION_CHANNEL",
        )
            .setCategory(Notification.CATEGORY_CALL)
            .setSmallIcon(R.drawable.notification_logo)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setWhen(systemTimeProvider.getCurrentTime())
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setContent(remoteViews)
    }

    private fun buildRemoteViews(
        sender: String,
        message: CharSequence,
        timeStamp: String,
        imageUri: String?
    ): RemoteViews {
        val remoteViews: RemoteViews = remoteViewsProvider.create(
            versionProvider.getVersion(),
            R.layout.ongoing_call_notification
        )
        remoteViews.setTextViewText(R.id.sender, sender)
        remoteViews.setTextViewText(R.id.message, message)
        remoteViews.setTextViewText(R.id.time_stamp, timeStamp)

        // Only a non-empty URI is looked up in the Volley image cache; otherwise the image view
        // keeps what the layout defines.
        if (!imageUri.isNullOrEmpty()) {
            val bitmap: Bitmap = volleyManager.lruImageCache.getBitmap(imageUri)
            remoteViews.setImageViewBitmap(R.id.image, bitmap)
        }
        return remoteViews
    }

    private fun postNotification(item: OngoingCallNotificationItem, pendingIntent: PendingIntent) {
        val builder = buildNotification(item, pendingIntent)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Reusing the same id replaces any earlier notification instead of adding another, and it
        // is the id that cancelNotification removes.
        notificationManager.notify(NotificationId.ONGOING_CALL_NOTIFICATION.id, builder.build())
    }

    override fun cancelNotification() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.cancel(NotificationId.ONGOING_CALL_NOTIFICATION.id)
    }

    override fun createNotificationChannel(name: String) {
        // Notification channels exist only from Android 8, so on earlier versions this method does
        // nothing.
        if (sdkChecker.isOreoOrLater()) {
            val channel: NotificationChannel = notificationChannelProvider.create(name)

            // Clearing the sound makes the channel silent. Android keeps an existing channel's
            // sound, so this applies only when the channel is first created.
            channel.setSound(null, null)

            val notificationManager =
                context.getSystemService(NotificationManager::class.java)

            notificationManager?.createNotificationChannel(channel)
        }
    }

    override fun showNotification(item: OngoingCallNotificationItem) {
        val callScreenIntent = callScreenIntentProvider.createIntent(item.callId, item.phoneNumber)

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras with the newest intent, so a tap opens the call screen for the latest update.
        val pendingIntent = pendingIntentProvider.create(
            context,
            1022,
            callScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        postNotification(item, pendingIntent)
    }
}
