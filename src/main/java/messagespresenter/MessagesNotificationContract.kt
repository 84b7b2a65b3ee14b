package messagespresenter

import com.galvidex.textfree.call.beans.ConversationItem

/**
 * What the new messages notification presents: the unread incoming messages.
 */
interface MessagesNotificationContract {
    suspend fun showNotification(messages: List<ConversationItem>)
}
