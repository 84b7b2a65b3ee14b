/*
 * Stores conversation items through the gateway and, when allowed, refreshes the missed call and
 * message notifications. The full list is first filtered down to the items worth notifying about.
 * Then every item is inserted, and only after the insert call returns are the unread missed calls
 * or messages queried for the notifications. The suspend queries run inside runBlocking, so
 * insertAndNotify holds the calling thread until each notification is shown. insertItems is a
 * shorthand that always asks for notifications.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.logging.LogUtil
import com.galvidex.textfree.call.notifications.NotificationUtils
import com.galvidex.textfree.call.notifications.messages.domain.usecase.GetUnreadIncomingMessages
import com.galvidex.textfree.call.notifications.missedcall.domain.usecase.GetUnreadMissedCalls
import kotlinx.coroutines.runBlocking
import messagespresenter.MessagesNotificationContract
import missedcallpresenter.MissedCallNotificationContract
import toothpick.InjectConstructor

@InjectConstructor
open class InsertConversationItems(
    private val textfreeGateway: TextfreeGateway,
    private val logUtil: LogUtil,
    private val pingerLogger: PingerLogger,
    private val flavorProfile: FlavorProfile,
    private val notificationUtils: NotificationUtils,
    private val missedCallNotificationPresentation: MissedCallNotificationContract,
    private val getUnreadMissedCallItems: GetUnreadMissedCalls,
    private val messagesNotificationPresentation: MessagesNotificationContract,
    private val getUnreadIncomingMessages: GetUnreadIncomingMessages,
) {

    // Item methods that trigger a message notification.
    private fun isMessageNotifiable(item: ConversationItem): Boolean =
        item.method == 1 ||
                item.method == 5 ||
                item.method == 6 ||
                item.method == 8 ||
                item.method == 4

    /**
     * Inserts new [ConversationItem]s into the textfreeGateway and shows corresponding notifications if required.
     * @param refresh passed on to the textfreeGateway together with the items.
     */
    open fun insertAndNotify(conversationItems: List<ConversationItem>, refresh: Boolean, showNotifications: Boolean = true) {
        pingerLogger.info("InsertConversationItems [count=${conversationItems.size}]. showNotifications: $showNotifications")
        // Only this filtered subset decides which notifications appear and what gets logged. Every
        // item in the original list is still inserted.
        val itemsToNotifyAbout = notificationUtils.filterItemsToNotify(conversationItems)
        textfreeGateway.insertConversationItems(conversationItems, refresh)
        // Both the caller's flag and the flavor's support must be true. If either is false,
        // nothing is notified and nothing is logged.
        if (showNotifications && flavorProfile.supportsNotifications()) {
            // Method 3 items lead to the missed call notification.
            if (itemsToNotifyAbout.any { it.method == 3 })
                // Blocks the current thread until the unread missed calls are loaded and the
                // notification call returns.
                runBlocking {
                    missedCallNotificationPresentation.showNotification(getUnreadMissedCallItems())
                }

            // This check is independent of the missed call check. A batch holding both a method 3
            // item and a method 1 item shows both notifications.
            if (itemsToNotifyAbout.any { conversationItem -> isMessageNotifiable(conversationItem) })
                runBlocking {
                    messagesNotificationPresentation.showNotification(getUnreadIncomingMessages())
                }

            // Logging happens only inside the notification branch, so it is skipped whenever
            // notifications are off.
            logUtil.logConversationItems(itemsToNotifyAbout)
        }
    }

    fun insertItems(conversationItems: List<ConversationItem>, refresh: Boolean) {
        // Passes true explicitly. Because insertAndNotify is open, a subclass override is the
        // version that runs.
        insertAndNotify(conversationItems, refresh, true)
    }

}
