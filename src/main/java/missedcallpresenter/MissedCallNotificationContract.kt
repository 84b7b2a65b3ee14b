package missedcallpresenter

import com.galvidex.textfree.call.beans.ConversationItem

/**
 * What the missed call notification presents: the unread missed calls.
 */
interface MissedCallNotificationContract {
    suspend fun showNotification(missedCalls: List<ConversationItem>)
}
