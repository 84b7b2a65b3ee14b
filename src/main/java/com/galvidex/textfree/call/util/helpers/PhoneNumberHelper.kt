package com.galvidex.textfree.call.util.helpers

import com.galvidex.utilities.validation.toStrippedNumber
import javax.inject.Inject

/**
 * Puts what the user typed as a log-in id into the form the server knows: a phone number loses
 * its formatting ("(555) 000-0001" gives "5550000001"), anything else only its outer blanks.
 */
class PhoneNumberHelper @Inject constructor() {

    fun normalize(input: String?): String? {
        if (input == null) return null
        val stripped = input.toStrippedNumber()
        return if (PHONE_NUMBER.matches(stripped)) {
            stripped.filter { it.isDigit() || it == '+' }
        } else {
            input.trim()
        }
    }

    fun normalizePhoneNumber(input: String?): String? = normalize(input)

    private companion object {
        val PHONE_NUMBER = "\\+?[0-9.\\-()]{2,}".toRegex()
    }
}
