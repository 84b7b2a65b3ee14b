/*
 * Builds platform notification messaging-style objects for a given Person, plus one converter from
 * an androidx compat message.
 */
package com.galvidex.textfree.call.util.providers

import android.app.Notification
import android.app.Person
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import javax.inject.Inject

class MessagingStyleProvider @Inject constructor() {

    /**
     * Requires API 28, as does createMessage, so callers must check the SDK level before calling
     * either.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun createMessagingStyle(person: Person): Notification.MessagingStyle {
        return Notification.MessagingStyle(person)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun createMessage(message: String, timestamp: Long, person: Person): Notification.MessagingStyle.Message {
        return Notification.MessagingStyle.Message(message, timestamp, person)
    }

    fun createMessageFromCompat(message: NotificationCompat.MessagingStyle.Message, person: Person): Notification.MessagingStyle.Message {
        // A null compat text becomes an empty string, the timestamp is copied unchanged, and the
        // given person is used as the sender.
        return Notification.MessagingStyle.Message(message.text ?: "", message.timestamp, person)
    }
}
