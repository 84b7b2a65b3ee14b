package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.base.util.InboxLayoutConstants

/**
 * Whether a number can be texted: [Valid], or [Invalid] with the text telling why not.
 */
sealed class PhoneNumberValidationResult {
    data class Invalid(val errorMessage: InboxLayoutConstants) : PhoneNumberValidationResult()
    object Valid : PhoneNumberValidationResult()
}
