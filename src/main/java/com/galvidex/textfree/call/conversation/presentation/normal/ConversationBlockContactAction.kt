/*
 * Maps one contact's blocked or unblocked flag onto the blocking handler, which takes lists of
 * contact ids.
 */
package com.galvidex.textfree.call.conversation.presentation.normal

import com.galvidex.textfree.call.contacts.ContactBlockingHandler

import toothpick.InjectConstructor

@InjectConstructor
open class ConversationBlockContactAction(
    private val contactBlockingHandler: ContactBlockingHandler,
) {
    open suspend fun updateBlockState(
        isBlocked: Boolean,
        contactId: String,
        timestamp: Long,
    ) {
        // True blocks and false unblocks; in both cases the single id is wrapped in a one-element
        // list.
        if (isBlocked) {
            contactBlockingHandler.blockContacts(listOf(contactId))
        } else {
            contactBlockingHandler.unblockContacts(listOf(contactId))
        }
    }
}
