package com.galvidex.textfree.call.conversation.domain.converters

import com.galvidex.textfree.call.beans.Recipient
import com.galvidex.textfree.call.contacts.domain.model.Contact
import javax.inject.Inject

/**
 * Turns group members' contacts into the group contact info of a group conversation.
 */
class GroupContactInfoConverter @Inject constructor() {
    fun convert(contact: Contact): Recipient = Recipient(contact.phoneNumberE164, contact.displayName)
}
