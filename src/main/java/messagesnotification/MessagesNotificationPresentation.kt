package messagesnotification

import com.galvidex.textfree.call.beans.ConversationItem

/** Shows the notification of the unread incoming messages. */
interface MessagesNotificationPresentation {
    suspend fun showNotification(messages: List<ConversationItem>)
}
