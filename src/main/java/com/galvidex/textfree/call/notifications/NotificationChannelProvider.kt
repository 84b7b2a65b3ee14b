package com.galvidex.textfree.call.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import javax.inject.Inject

/**
 * Builds the ongoing-calls notification channel, under the id its notifications are posted to.
 */
class NotificationChannelProvider @Inject constructor() {
    fun create(name: String): NotificationChannel = NotificationChannel(
        ONGOING_CALLS_NOTIFICATION_CHANNEL,
        name,
        NotificationManager.IMPORTANCE_DEFAULT
    )

    companion object {
        const val ONGOING_CALLS_NOTIFICATION_CHANNEL =
            "com.galvidex.textfree.call.notifications.PingerNotificationManager.ONGOING_CALLS_NOTIFICATION_CHANNEL"
    }
}
