package com.galvidex.textfree.call.util.helpers

import android.net.Uri
import android.telephony.PhoneNumberUtils
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.utilities.validation.toStrippedNumber
import javax.inject.Inject

/**
 * Puts what the user typed as a log-in id into the form the server knows: a phone number loses
 * its formatting ("(555) 000-0001" gives "5550000001"), anything else only its outer blanks.
 * Also reads the number of a tapped phone link and compares numbers with the user's own.
 */
class PhoneNumberHelper @Inject constructor(
    private val userPreferences: UserPreferences,
) {

    fun normalize(input: String?): String? {
        if (input == null) return null
        val stripped = input.toStrippedNumber()
        return if (PHONE_NUMBER.matches(stripped)) {
            stripped.filter { it.isDigit() || it == '+' }
        } else {
            input.trim()
        }
    }

    /**
     * The form a number is stored and looked up under as a contact's address: a phone number's E.164 form where it
     * has one ("(415) 555-0100" gives "+14155550100"), else as [normalize] gives it.
     */
    fun normalizePhoneNumber(input: String?): String? =
        normalize(input)?.let { if (PHONE_NUMBER.matches(it)) normalizeToE164(it) else it }

    /** The number of a tapped link ("tel:(415)%20555-0100" gives "(415) 555-0100"); "" for none. */
    fun extractPhoneNumber(url: String?): String {
        if (url == null) return ""
        return Uri.decode(url.substringAfter(':', url)).trim()
    }

    /** The number without its formatting: "(415) 555-0100" gives "4155550100". */
    fun toBaseNumber(phoneNumber: String): String = normalize(phoneNumber).orEmpty()

    /** The number in E.164 form ("4155550100" gives "+14155550100"); as given when it has none. */
    fun normalizeToE164(phoneNumber: String): String =
        PhoneNumberUtils.formatNumberToE164(phoneNumber, DEFAULT_REGION) ?: phoneNumber

    fun formatToE164(phoneNumber: String): String = normalizeToE164(phoneNumber)

    /** Whether [phoneNumber] is the user's own number. */
    fun isOwnNumber(phoneNumber: String?): Boolean {
        val ownNumber = userPreferences.getPhoneNumber()
        if (phoneNumber.isNullOrEmpty() || ownNumber.isNullOrEmpty()) return false
        return normalizeToE164(toBaseNumber(phoneNumber)) == normalizeToE164(toBaseNumber(ownNumber))
    }

    /** A number as given, without its formatting, for [formatE164]. */
    fun parse(phoneNumber: String): String = toBaseNumber(phoneNumber)

    fun formatE164(phoneNumber: String): String = normalizeToE164(phoneNumber)

    /** The address a number typed is stored under: its E.164 form. */
    fun formatAddress(number: String?): String = normalizeToE164(number.orEmpty())

    /** The address a synced number is stored under, as a typed one: "4155550100" gives "+14155550100". */
    fun normalizeNumber(number: String?): String = formatAddress(normalize(number))

    private companion object {
        val PHONE_NUMBER = "\\+?[0-9.\\-()]{2,}".toRegex()
        const val DEFAULT_REGION = "US"
    }
}
