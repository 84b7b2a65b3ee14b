package com.galvidex.utilities.phonenumber

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Rules for short codes (numbers of a few digits that services text from).
 */
@Singleton
class ShortCodeUtils @Inject constructor() {

    /** Whether [number] is a short code: five or six digits. */
    fun isShortCode(number: String?): Boolean = number != null && number.length in 5..6 && number.all { it.isDigit() }
}
