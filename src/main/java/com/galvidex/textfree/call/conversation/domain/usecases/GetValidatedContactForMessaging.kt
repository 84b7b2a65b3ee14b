/*
 * Contract for turning a phone number into a Contact, throwing ValidationResult when the number is
 * refused.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.textfree.call.contacts.domain.model.Contact
import validation.ValidationResult

interface GetValidatedContactForMessaging {
    @Throws(ValidationResult::class)
    suspend operator fun invoke(phoneNumber: String, restoreIfDeleted: Boolean = false): Contact

    /**
     * Delegates to invoke, so restoreIfDeleted stays false.
     */
    @Throws(ValidationResult::class)
    suspend fun getValidatedContact(phoneNumber: String): Contact = invoke(phoneNumber)
}
