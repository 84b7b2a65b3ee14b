package com.galvidex.textfree.call.notifications

import com.galvidex.textfree.call.beans.ConversationItem
import javax.inject.Inject

/**
 * Picks the items the user is notified of: incoming (direction 1) ones not yet read (state 5).
 */
class NotificationUtils @Inject constructor() {
    fun filterItemsToNotify(items: List<ConversationItem>): List<ConversationItem> =
        items.filter { it.direction.toInt() == 1 && it.messageState.toInt() == 5 }
}
