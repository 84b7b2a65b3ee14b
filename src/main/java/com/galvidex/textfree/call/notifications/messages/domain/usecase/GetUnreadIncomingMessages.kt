/*
 * Reads unread incoming items through TextfreeGateway and returns its list unchanged; invoke is a
 * suspend function, so it runs inside a coroutine.
 */
package com.galvidex.textfree.call.notifications.messages.domain.usecase

import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import javax.inject.Inject

/** The stored incoming messages not yet read. */
class GetUnreadIncomingMessages @Inject constructor(private val textfreeGateway: TextfreeGateway) {
    /**
     * Passes 3 and false on every call; callers cannot change either.
     */
    suspend operator fun invoke(): List<ConversationItem> = textfreeGateway.getUnreadIncomingItems(METHOD_MISSED_CALL, false)

    private companion object {
        const val METHOD_MISSED_CALL = 3
    }
}
