package com.galvidex.utilities.phonenumber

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

    /** [number] as it is shown, US numbers in their national form ("4155550100" gives "(415) 555-0100"). */
    fun formatPhoneNumber(number: String?): String =
        number?.let { android.telephony.PhoneNumberUtils.formatNumber(it, "US") ?: it }.orEmpty()

    fun format(number: String?): String = formatPhoneNumber(number)
}
