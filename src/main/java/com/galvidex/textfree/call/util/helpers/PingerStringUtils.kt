/*
 * Builds random strings of letters and digits, each character drawn with SecureRandom.
 */
package com.galvidex.textfree.call.util.helpers

import java.security.SecureRandom
import javax.inject.Inject

class PingerStringUtils @Inject constructor() {

    /** length random letters and digits. */
    fun generateRandomString(length: Int): String {
        val random = SecureRandom()
        // A length of zero or less gives an empty range, so the result is an empty string.
        return (1..length).map { CHARACTERS[random.nextInt(CHARACTERS.length)] }.joinToString("")
    }

    companion object {
        private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
