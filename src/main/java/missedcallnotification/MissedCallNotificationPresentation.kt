package missedcallnotification

import com.galvidex.textfree.call.beans.ConversationItem

/** Shows the notification of the unread missed calls. */
interface MissedCallNotificationPresentation {
    suspend fun showNotification(missedCalls: List<ConversationItem>)
}
