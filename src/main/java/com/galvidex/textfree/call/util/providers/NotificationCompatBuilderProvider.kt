/*
 * Each call returns a new NotificationCompat.Builder tied to the given context and channel id, and
 * callers configure and build it themselves.
 */
package com.galvidex.textfree.call.util.providers

import android.content.Context
import androidx.core.app.NotificationCompat
import javax.inject.Inject

/**
 * A new notification builder for a channel.
 */
class NotificationCompatBuilderProvider @Inject constructor() {
    fun create(context: Context, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
}
