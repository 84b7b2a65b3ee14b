package com.galvidex.utilities.phonenumber

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Rules for short codes (numbers of a few digits that services text from).
 */
@Singleton
class ShortCodeUtils @Inject constructor() {

    /** A short code is three to six digits ("22000"). */
    fun isShortCode(address: String?): Boolean = address != null && address.length in 3..6 && address.all { it.isDigit() }
}
