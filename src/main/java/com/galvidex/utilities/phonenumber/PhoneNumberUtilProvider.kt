package com.galvidex.utilities.phonenumber

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.ShortNumberInfo
import com.galvidex.utilities.validation.masked
import dv.DebugLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Exposes libphonenumber dependencies.
 */
@Singleton
class PhoneNumberUtilProvider @Inject constructor() {

    /**
     * Convert alphabetic or alphanumeric phone number [number] to its numeric equivalent.
     */
    fun convertAlphaCharacters(number: String): String =
        PhoneNumberUtil.convertAlphaCharactersInNumber(number)

    /**
     * Parses the [number] passed to it and produces a [Phonenumber.PhoneNumber] object for use with
     * the libphonenumber library. [countryCode] takes care of parsing based on country specific
     * formatting.
     */
    fun parseNumber(number: String?, countryCode: String?): Phonenumber.PhoneNumber? {
        // countryCode only steers parsing of numbers written without a leading '+'.
        return try {
            getPhoneNumberUtil().parse(number, countryCode)
        } catch (e: NumberParseException) {
            // Only a masked form of the number reaches the log.
            DebugLog.error(
                "Failed to parse phone number " +
                    (number?.masked(3)) +
                    " - Error: " +
                    e.message
            )
            // Callers treat null as "did not parse" and apply their own fallback.
            null
        }
    }

    /**
     * Provides basic validation of phone numbers and attempts to format them for storage.
     */
    fun getPhoneNumberUtil(): PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     *  API to understand metadata for short phone numbers
     */
    fun getShortNumberInfo(): ShortNumberInfo = ShortNumberInfo.getInstance()
}
