/*
 * Resolves a phone number string to a region code with libphonenumber, recording timing marks, and
 * falls back to "US" whenever parsing fails.
 */
package com.galvidex.utilities.phonenumber

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.galvidex.utilities.time.TimeLogger
import dv.DebugLog
import javax.inject.Inject

class CountryCodeFromPhoneNumber @Inject constructor(
    private val timeLogger: TimeLogger,
    private val phoneNumberUtilProvider: PhoneNumberUtilProvider
) {

    fun getCountryCode(number: String): String {
        timeLogger.begin("CCN")
        timeLogger.mark("start")
        // Prepends '+' so leading digits read as a country calling code; for example,
        // "447700900123" becomes "+447700900123", which resolves to GB rather than a US national
        // number.
        val adjustmentStr = if (!number.startsWith("+")) {
            "+$number"
        } else {
            number
        }

        timeLogger.mark("habemus instance")
        val defaultRegionCode = "US"

        val parsedNumber: Phonenumber.PhoneNumber? =
            phoneNumberUtilProvider.parseNumber(adjustmentStr, defaultRegionCode)
        // parsedNumber will be null if number didn't parse correctly

        var countryCode: String? = null
        if (parsedNumber != null) {
            timeLogger.mark("parsed")
            val phoneNumberUtil: PhoneNumberUtil =
                phoneNumberUtilProvider.getPhoneNumberUtil()
            countryCode = phoneNumberUtil.getRegionCodeForNumber(parsedNumber)
        } else {
            DebugLog.warn("Phone number could not be parsed using libphonenumber library.")
        }
        timeLogger.mark("ta-daa")
        // Also covers a parsed number for which libphonenumber finds no region.
        return countryCode ?: defaultRegionCode
    }
}
