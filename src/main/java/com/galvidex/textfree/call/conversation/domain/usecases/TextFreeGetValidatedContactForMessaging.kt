package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import dispatchers.IoDispatcher
import errors.ContactValidationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class TextFreeGetValidatedContactForMessaging @Inject constructor(
    private val getOrInsertContact: GetOrInsertContact,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val isValidPhoneNumberForMessaging: IsValidPhoneNumberForMessaging,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : GetValidatedContactForMessaging {

    /**
     * Only Accepted numbers return a contact. A masked number throws MaskedContact even though a
     * contact was already fetched or inserted for it.
     */
    @Throws(ContactValidationException::class)
    override suspend operator fun invoke(phoneNumber: String, restoreIfDeleted: Boolean): Contact = withContext(ioDispatcher) {
        when (val result = isValidPhoneNumberForMessaging(phoneNumber)) {
            is ValidationResult.Rejected -> throw ContactValidationException.Invalid(result.errorText)
            is ValidationResult.Resolved -> throw ContactValidationException.MaskedContact(result.contact)
            is ValidationResult.Accepted -> {
                // The number is reduced to its base form and then normalized to E.164, so the
                // stored contact gets the canonical number.
                val phoneNumberBase = phoneNumberHelper.toBaseNumber(phoneNumber)
                val phonE164 = phoneNumberHelper.normalizeToE164(phoneNumberBase)
                getOrInsertContact(phonE164, restoreIfDeleted = restoreIfDeleted)
            }
        }
    }
}
