package com.galvidex.textfree.call.notifications

import android.app.NotificationManager
import android.content.Context
import javax.inject.Inject
import javax.inject.Provider

/**
 * The system's notification manager.
 */
class NotificationManagerProvider @Inject constructor(private val context: Context) : Provider<NotificationManager> {
    override fun get(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
