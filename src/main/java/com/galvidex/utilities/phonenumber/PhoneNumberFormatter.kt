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
}
