package com.galvidex.textfree.call.conversation.presentation.normal

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.contacts.domain.model.Contact

/** What the conversation screen is told to do. */
sealed class ConversationCommand {
    data class CallNumber(val phoneNumberE164: String) : ConversationCommand()
    data class CallUnavailable(val message: InboxLayoutConstants) : ConversationCommand()
    data class ShowMessageError(val message: InboxLayoutConstants) : ConversationCommand()
    data class OpenContact(val contact: Contact) : ConversationCommand()
    data class OpenUrl(val url: String) : ConversationCommand()
}
