package com.galvidex.textfree.call.notifications.missedcall.presentation

import com.galvidex.textfree.call.beans.ConversationItem
import missedcallpresenter.MissedCallNotificationContract
import missedcallview.MissedCallNotificationView
import javax.inject.Inject

/**
 * Keeps the missed calls' notification up to date: one notification telling how many calls were
 * missed and from whom the last was; none when there is none.
 */
class MissedCallNotificationPresenter @Inject constructor(
    private val missedCallNotificationView: MissedCallNotificationView,
) : MissedCallNotificationContract {

    override suspend fun showNotification(missedCalls: List<ConversationItem>) {
        if (missedCalls.isEmpty()) {
            missedCallNotificationView.cancelNotification()
        } else {
            missedCallNotificationView.showNotification("${missedCalls.size} missed calls", missedCalls.last().address)
        }
    }
}
