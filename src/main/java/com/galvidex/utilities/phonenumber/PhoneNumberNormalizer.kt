/*
 * Cleans phone numbers down to digits and a few dialling marks, and keeps no state.
 */
package com.galvidex.utilities.phonenumber

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneNumberNormalizer @Inject constructor() {

    /**
     * Strips out non-digits while keeping a leading '+', ';' and ',': "+1 (415) 555-0100" gives
     * "+14155550100".
     */
    fun normalize(number: String): String {
        val trimmed = number.trim()
        return buildString {
            // A '+' is kept only at index 0 of the trimmed text: " +44 20" gives "+4420", but
            // "1+2" gives "12".
            trimmed.forEachIndexed { index, c ->
                if (c.isDigit() || c == ';' || c == ',' || (c == '+' && index == 0)) append(c)
            }
        }
    }
}
