package com.galvidex.textfree.call.notifications.messages.presentation

import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import javax.inject.Inject

/**
 * The name a message notification shows for the message's sender: the name the message came with,
 * else the stored contact's, else the address.
 */
class ContactNameProvider @Inject constructor(private val textfreeGateway: TextfreeGateway) {
    fun getName(item: ConversationItem): String =
        item.name?.takeIf { it.isNotBlank() }
            ?: textfreeGateway.getContact(item.address)?.displayName?.takeIf { it.isNotBlank() }
            ?: item.address
}
