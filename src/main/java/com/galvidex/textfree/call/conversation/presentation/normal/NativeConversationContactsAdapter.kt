/*
 * Implements the contacts update handler for native contacts, where loading does nothing.
 */
package com.galvidex.textfree.call.conversation.presentation.normal

import com.galvidex.textfree.call.conversation.presentation.normal.ConversationRecipient as ConversationContact

import javax.inject.Inject

class NativeConversationContactsAdapter @Inject constructor() : ContactsUpdateHandler {
    /**
     * Neither the provider nor onContactsLoaded is called, so a caller that waits on the callback
     * never gets a list.
     */
    override suspend fun loadContacts(
        contactsProvider: () -> List<ConversationContact>,
        onContactsLoaded: (List<ConversationContact>) -> Unit,
    ) {
        // Nothing to load for native contacts.
    }
}
