/*
 * Builds the low-priority sync notification, which shows an indeterminate progress bar and a
 * caller-chosen title, after registering its notification channel so it can be posted on Android O
 * and later.
 */
package com.galvidex.base.sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import rf.R

class SyncNotificationProvider @Inject constructor() {

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "procontact_sync_notification_channel"
    }

    private fun ensureChannel(context: Context) {
        // Notification channels exist only from API 26 (O); older versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channelName = context.getString(R.string.sync_channel_name)

        val channelDescription = context.getString(R.string.sync_channel_description)
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = channelDescription
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-registering an existing id only updates its name and description, so repeating this
        // on every build does not add channels.
        notificationManager.createNotificationChannel(channel)
    }

    fun buildNotification(context: Context, @StringRes titleRes: Int): Notification {
        ensureChannel(context)

        // A max and progress of zero, with indeterminate set to true, draw an animated bar with no
        // completion value.
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setProgress(0, 0, true) // Indeterminate progress bar
            .setContentTitle(context.getString(titleRes))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSmallIcon(R.drawable.ic_notification_sync)
            .build()
    }
}
