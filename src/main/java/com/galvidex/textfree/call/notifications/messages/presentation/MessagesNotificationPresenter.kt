/*
 * Turns a list of unread conversation items into one notification through the injected
 * MessageNotificationView. It cancels the notification when the list is empty or notifications are
 * blocked; otherwise it shows the newest item's sender with a count, a preview or no text.
 */
package com.galvidex.textfree.call.notifications.messages.presentation

import account.AccountDataSource
import account.AccountRepository
import android.app.NotificationManager
import android.content.Context
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromId
import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers
import com.galvidex.textfree.call.util.group.GroupUtils
import messagespresenter.MessagesNotificationContract
import javax.inject.Inject

/**
 * Keeps the unread messages' notification up to date: the newest message's sender and text (no
 * text while message previews are off), and how many are unread; none when all are read or while
 * notifications are blocked.
 */
class MessagesNotificationPresenter @Inject constructor(
    private val messagesNotificationViewProvider: MessagesNotificationViewProvider,
    private val notificationsPreferences: PersistentNotificationsPreferences,
    private val getGroupMembers: GetGroupMembers,
    private val getGroupFromId: GetGroupFromId,
    private val groupUtils: GroupUtils,
    private val getOrInsertContact: GetOrInsertContact,
    private val context: Context,
    private val groupContactInfoConverter: GroupContactInfoConverter,
    private val contactNameProvider: ContactNameProvider,
    private val notificationManager: NotificationManager,
    private val accountRepository: AccountRepository,
    private val accountDataSource: AccountDataSource,
) : MessagesNotificationContract {

    override suspend fun showNotification(messages: List<ConversationItem>) {
        val view = messagesNotificationViewProvider.get()
        // The newest item is the one with the largest timestamp; an empty list gives null, which
        // the next check handles the same way as blocked notifications.
        val newest = messages.maxByOrNull { it.timestamp }
        if (newest == null || notificationsPreferences.isNotificationsBlocked()) {
            view.cancelNotification()
            return
        }
        // Example: three items give "3 new messages" whatever the preview setting, while a single
        // item gives its own text only when previews are on, and null text otherwise.
        val text = when {
            messages.size > 1 -> "${messages.size} new messages"
            notificationsPreferences.isShowPreviewMessage() -> newest.messageText
            else -> null
        }
        // The title is the newest sender's name as ContactNameProvider picks it, even when the
        // text counts several messages from different senders.
        view.showNotification(contactNameProvider.getName(newest), text)
    }
}
