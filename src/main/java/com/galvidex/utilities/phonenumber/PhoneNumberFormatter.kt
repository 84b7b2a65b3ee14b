package com.galvidex.utilities.phonenumber

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneNumberFormatter @Inject constructor() {

    /**
     * Makes [number] readable by the parser: an international number written with "00" gets a '+'
     * instead ("0044..." gives "+44..."); anything else is returned as it is.
     */
    fun toParsableNumber(number: String, isPlausibleNumber: Boolean): String =
        if (isPlausibleNumber && number.startsWith("00")) "+" + number.substring(2) else number

    /** [number] as it is written in its country (a US number as "(212) 555-0101"); unreadable ones stay as they are. */
    fun format(number: String?): String = try {
        val util = PhoneNumberUtil.getInstance()
        util.format(util.parse(number, "US"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    } catch (e: NumberParseException) {
        number.orEmpty()
    }
}
