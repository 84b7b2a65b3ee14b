package com.galvidex.utilities.phonenumber

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import com.galvidex.utilities.preferences.DefaultDevicePreferences
import com.galvidex.utilities.validation.toStrippedNumber
import dv.DebugLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Validation logic related to phone numbers.
 */
@Singleton
class PhoneNumberValidator @Inject constructor(
    private val defaultDevicePreferences: DefaultDevicePreferences,
    private val phoneNumberUtilProvider: PhoneNumberUtilProvider,
) {

    /**
     * Marks a number as written in international form.
     */
    companion object {
        private const val PLUS_STARTING_CHAR = "+"
    }

    /**
     * Regex for detecting strings that resemble phone numbers
     */
    private val numberPatternLazy = lazy { "[+*]?[0-9.\\-()]{2,}[,;0-9]*".toRegex() }

    /**
     * Returns the regex pattern for numbers, by matching strings against which, this class checks
     * whether a string is a phone number.
     */
    private val numberPattern: Regex
        get() = numberPatternLazy.value

    /**
     * Whether what the user typed as a log-in id is a phone number rather than an e-mail address or
     * user name.
     */
    fun isValidPhoneNumber(number: String?): Boolean = matchesNumberPattern(number)

    /**
     * Checks whether the [number] starts with an international prefix ('+' or '00') and is longer
     * than 7 characters.
     *
     * @return true if the [number] string looks like an international phone number, false otherwise
     */
    fun isPlausibleNumber(number: String?): Boolean {
        // Length counts every character, formatting included. "+1234567" (8 characters) passes,
        // "0012345" (7) fails, and a number without '+' or "00" always fails.
        return !number.isNullOrEmpty() && (number.startsWith(PLUS_STARTING_CHAR) || number.startsWith("00"))
            && number.length > 7
    }

    /**
     * Calls RegEx to see whether a [number] resembles a phone number.
     *
     * @return true if the [number] string resembles a phone number, false otherwise
     */
    fun matchesNumberPattern(number: String?): Boolean {
        if (number.isNullOrEmpty()) {
            return false
        }

        // The pattern must match the whole stripped string: an optional '+' or '*', at least two
        // of digits . - ( ), then only digits, ',' or ';'. "*72" and "+1(415)555-0100" match; any
        // letter fails.
        val strippedNumber = number.toStrippedNumber()
        return numberPattern.matches(strippedNumber)
    }

    /**
     * Determines whether provided number matches emergency number patterns for region
     */
    fun isEmergencyNumber2(number: String?): Boolean {
        if (number.isNullOrEmpty()) {
            return false
        }
        // Emergency status depends on the stored region code, so the same digits can differ by
        // region.
        return phoneNumberUtilProvider.getShortNumberInfo()
            .isEmergencyNumber(number, defaultDevicePreferences.getRegionCode())
    }

    /**
     * Returns true if the given number is a valid phone number for the given region, false
     * otherwise. Note that this doesn't verify whether the number is actually in use, which is
     * impossible to tell by just looking at the number itself.
     *
     * @param number is the the fully-qualified telephone number.
     * @param countryCode is the ISO 3166-1 two-letter country-code.
     *
     * @return true if the given number is a valid phone number for the given region, false otherwise.
     */
    fun isValidForRegion(
        number: String,
        countryCode: String?
    ): Boolean {
        val phoneUtil = phoneNumberUtilProvider.getPhoneNumberUtil()
        val numberProto = phoneNumberUtilProvider.parseNumber(number, countryCode)
        return if (numberProto != null) {
            // The number must be valid for this exact region, not merely valid somewhere; an
            // unparsable number is false.
            return phoneUtil.isValidNumberForRegion(numberProto, countryCode)
        } else {
            false
        }
    }

    /**
     * Returns true if the given [phoneNumber] and [normalizedPhoneNumber] is valid. [includeShortCodes]
     * is used to specify if we want to include short numbers in the results.
     */
    fun isAcceptableNumber(
        phoneNumber: String?,
        normalizedPhoneNumber: String?,
        includeShortCodes: Boolean
    ): Boolean {
        // The length limit applies to the normalized number only; phoneNumber is only checked for
        // being non-empty. "611" passes only with includeShortCodes.
        val minLength = if (includeShortCodes) 3 else 7
        return !normalizedPhoneNumber.isNullOrEmpty() && !phoneNumber.isNullOrEmpty() && matchesNumberPattern(
            normalizedPhoneNumber
        ) && normalizedPhoneNumber.length >= minLength
    }

    /**
     * Verify the specified string is a valid normalized US phone number
     *
     * @param address the string to evaluate
     *
     * @return true if the string is a verified phone number, false otherwise
     */
    fun isValidUsNumber(address: String?): Boolean {
        if (address.isNullOrEmpty()) {
            return false
        }
        var validNumber = false
        var processedAddress: Phonenumber.PhoneNumber? = null
        try {
            // Input without a '+' is read as a US national number. A parse exception is logged and
            // counts as invalid.
            processedAddress = phoneNumberUtilProvider.getPhoneNumberUtil()
                .parse(address, "US")
        } catch (e: NumberParseException) {
            DebugLog.logException(e)
        }
        if (processedAddress != null) {
            // A number that parses but belongs to another country, such as "+44...", is still
            // false here.
            validNumber = phoneNumberUtilProvider.getPhoneNumberUtil()
                .isValidNumberForRegion(processedAddress, "US")
        }

        return validNumber
    }

    fun isValid(number: String?): Boolean = isValidPhoneNumber(number)

    fun isEmergencyNumber(number: String?): Boolean = isEmergencyNumber2(number)
}
