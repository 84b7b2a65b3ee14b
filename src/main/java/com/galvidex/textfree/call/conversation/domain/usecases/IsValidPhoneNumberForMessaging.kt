/*
 * Decides whether a phone number may be messaged. It returns either Valid or Invalid carrying the
 * string resource to show. The checks run in order and the first failure wins: the number's
 * validity, then emergency numbers or "311", then the user's own number.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import toothpick.InjectConstructor

@InjectConstructor
class IsValidPhoneNumberForMessaging(
    private val phoneNumberValidator: PhoneNumberValidator,
    private val phoneNumberHelper: PhoneNumberHelper,
) {
    fun validateForMessaging(phoneNumber: String): PhoneNumberValidationResult {
        return if (!phoneNumberValidator.isValidPhoneNumber(phoneNumber)) {
            PhoneNumberValidationResult.Invalid(InboxLayoutConstants(R.string.texting_possible_only_friends_with_valid_numbers))
        } else if (phoneNumberValidator.isEmergencyNumber2(phoneNumber) || phoneNumber == "311") {
            // The rejected number is passed as the format argument of the emergency message.
            PhoneNumberValidationResult.Invalid(InboxLayoutConstants(R.string.emergency_error, phoneNumber))
        } else if (phoneNumberHelper.isOwnNumber(phoneNumber)) {
            // The app name resource is supplied as the format argument of the message.
            PhoneNumberValidationResult.Invalid(InboxLayoutConstants(R.string.cannot_text_yourself, formatArgResId = R.string.app_name))
        } else {
            PhoneNumberValidationResult.Valid
        }
    }
}
