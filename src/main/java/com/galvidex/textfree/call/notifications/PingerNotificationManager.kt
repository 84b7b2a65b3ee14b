package com.galvidex.textfree.call.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.util.helpers.RingtoneHelper
import com.galvidex.utilities.date.PingerDateUtils
import conversationsync.ConversationSyncProvider
import logging.NotificationLogger
import preferences.NotificationPreferences
import resources.ResourcesProvider
import websocket.WebSocketClient

/**
 * The app's notifications. Held by the inbox's delete action and the brand-message fetch; the app scope binds it to
 * the flavour's `TFNotificationManager`, which adds the reserve-number-expired notice.
 */
abstract class PingerNotificationManager(
    private val context: Context,
    flavorProfile: FlavorProfile,
    pingerDateUtils: PingerDateUtils,
    ringtoneHelper: RingtoneHelper,
    notificationChannelProvider: NotificationChannelProvider,
    webSocketClient: WebSocketClient,
    resourcesProvider: ResourcesProvider,
    notificationPreferences: NotificationPreferences,
    notificationLogger: NotificationLogger
) : NotificationManagerType {

    /** Shows the brand's message as a notification titled with the brand's name. */
    fun showBsmNotification(
        brandName: String?,
        message: String?,
        brandId: String,
        pictureUrl: String?,
        silentNight: Boolean,
        deepLink: String?
    ) = ConversationSyncProvider.post(PingerApplication.getInstance(), BSM_NOTIFICATION_ID, brandName.orEmpty(), message)

    /** A notification of [title] and [text] that opens [contentIntent] when tapped, and goes. */
    fun buildNotification(title: String, text: String, contentIntent: PendingIntent): Notification =
        NotificationCompat.Builder(context, ConversationSyncProvider.CHANNEL_ID).setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setAutoCancel(true).build()

    /** Posts [notification] under [id], on the channel of the app's other notices. */
    fun showNotification(notification: Notification, id: Int) {
        ConversationSyncProvider.createChannel(context)
        manager().notify(id, notification)
    }

    fun cancelNotification(id: Int) = manager().cancel(id)

    private fun manager() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private companion object {
        const val BSM_NOTIFICATION_ID = 3
    }
}
