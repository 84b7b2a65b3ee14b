package notificationstate

import android.app.Application
import com.galvidex.textfree.call.beans.ConversationItem
import conversationsync.ConversationSyncProvider
import missedcallnotification.MissedCallNotificationPresentation
import javax.inject.Inject

/**
 * Keeps the missed calls' notification up to date: one notification telling how many calls were
 * missed and from whom the last was; none when there is none.
 */
class NotificationStateProvider @Inject constructor(private val application: Application) :
    MissedCallNotificationPresentation {

    override suspend fun showNotification(missedCalls: List<ConversationItem>) {
        ConversationSyncProvider.post(
            application, NOTIFICATION_ID, if (missedCalls.isEmpty()) "" else "${missedCalls.size} missed calls", missedCalls.lastOrNull()?.address
        )
    }

    private companion object {
        const val NOTIFICATION_ID = 2
    }
}
