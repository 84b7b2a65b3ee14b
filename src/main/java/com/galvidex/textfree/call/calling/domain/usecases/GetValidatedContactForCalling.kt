package com.galvidex.textfree.call.calling.domain.usecases

import callingfailure.CallingFailureReason
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import javax.inject.Inject

/**
 * Checks a number before it is called and gives its contact, in E.164 form.
 */
class GetValidatedContactForCalling @Inject constructor(
    private val phoneNumberValidator: PhoneNumberValidator,
    private val phoneNumberHelper: PhoneNumberHelper,
) {
    /**
     * Checks run in order: the number's form (an error), an emergency number (told as a message:
     * the user dials it from the phone), then the user's own number (an error).
     */
    @Throws(CallingFailure::class)
    fun getValidatedContact(phoneNumber: String): Contact {
        if (!phoneNumberValidator.matchesNumberPattern(phoneNumber)) {
            throw CallingFailure(CallingFailureReason.Error(InboxLayoutConstants(R.string.calling_possible_only_valid_numbers)))
        }
        if (phoneNumberValidator.isEmergencyNumber2(phoneNumber)) {
            throw CallingFailure(CallingFailureReason.Message(InboxLayoutConstants(R.string.emergency_call_message, phoneNumber)))
        }
        if (phoneNumberHelper.isOwnNumber(phoneNumber)) {
            throw CallingFailure(
                CallingFailureReason.Error(InboxLayoutConstants(R.string.cannot_call_yourself, formatArgResId = R.string.app_name))
            )
        }
        return Contact(phoneNumberHelper.normalizeToE164(phoneNumberHelper.toBaseNumber(phoneNumber)))
    }
}
