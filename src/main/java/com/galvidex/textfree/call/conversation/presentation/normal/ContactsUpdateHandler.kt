package com.galvidex.textfree.call.conversation.presentation.normal

/** Brings a conversation's recipients up to date with the contacts they are stored as. */
interface ContactsUpdateHandler {
    suspend fun loadContacts(
        contactsProvider: () -> List<ConversationRecipient>,
        onContactsLoaded: (List<ConversationRecipient>) -> Unit,
    )
}
