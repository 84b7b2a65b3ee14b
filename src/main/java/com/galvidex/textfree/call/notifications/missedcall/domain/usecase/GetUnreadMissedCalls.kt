/*
 * Fetches from the gateway the unread incoming items of the missed-call method, in one suspending
 * call.
 */
package com.galvidex.textfree.call.notifications.missedcall.domain.usecase

import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import javax.inject.Inject

/** The stored missed calls not yet seen. */
class GetUnreadMissedCalls @Inject constructor(private val textfreeGateway: TextfreeGateway) {
    /**
     * Returns the gateway's list as is, unfiltered and unsorted.
     */
    suspend operator fun invoke(): List<ConversationItem> = textfreeGateway.getUnreadIncomingItems(METHOD_MISSED_CALL, true)

    private companion object {
        const val METHOD_MISSED_CALL = 3
    }
}
