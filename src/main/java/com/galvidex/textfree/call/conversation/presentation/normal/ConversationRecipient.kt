package com.galvidex.textfree.call.conversation.presentation.normal

/**
 * Someone a conversation is with: their [address] and, when stored as a contact ([contactId] above
 * 0), the contact's name, favourite and blocked marks.
 */
data class ConversationRecipient(
    val address: String,
    val contactId: Long = 0,
    val displayName: String = "",
    val isContact: Boolean = false,
    val isFavorite: Boolean = false,
    val isBlocked: Boolean = false,
)
