/*
 * Builds a messaging contact from a phone number by asking the injected validator for a
 * PhoneNumberValidationResult. An Invalid result is rethrown as ValidationResult.Invalid carrying
 * its message. A Valid result has the number reduced to its base form, converted to E.164 and
 * handed to getOrInsertContact. The whole call runs on the IO dispatcher, and restoreIfDeleted is
 * passed straight through.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import validation.ValidationResult

class TextFreeGetValidatedContactForMessaging @Inject constructor(
    private val getOrInsertContact: GetOrInsertContact,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val isValidPhoneNumberForMessaging: IsValidPhoneNumberForMessaging,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : GetValidatedContactForMessaging {

    /**
     * Only valid numbers return a contact; any other throws Invalid with the reason.
     */
    @Throws(ValidationResult::class)
    override suspend operator fun invoke(phoneNumber: String, restoreIfDeleted: Boolean): Contact = withContext(ioDispatcher) {
        when (val result = isValidPhoneNumberForMessaging.validateForMessaging(phoneNumber)) {
            is PhoneNumberValidationResult.Invalid -> throw ValidationResult.Invalid(result.errorMessage)
            is PhoneNumberValidationResult.Valid -> {
                // The base number is taken first and normalized afterwards, so the contact key is
                // the E.164 form of the base number.
                val phoneNumberBase = phoneNumberHelper.toBaseNumber(phoneNumber)
                val phonE164 = phoneNumberHelper.normalizeToE164(phoneNumberBase)
                getOrInsertContact(phonE164, restoreIfDeleted = restoreIfDeleted)
            }
        }
    }
}
