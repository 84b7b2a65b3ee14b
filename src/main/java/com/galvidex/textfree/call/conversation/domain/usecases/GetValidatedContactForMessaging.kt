package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.textfree.call.contacts.domain.model.Contact
import errors.MessagingException

interface GetValidatedContactForMessaging {
    /**
     * Failures are thrown, not returned. restoreIfDeleted is false unless given.
     */
    @Throws(MessagingException::class)
    suspend operator fun invoke(phoneNumber: String, restoreIfDeleted: Boolean = false): Contact
}
