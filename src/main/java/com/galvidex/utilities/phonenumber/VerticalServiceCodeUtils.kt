package com.galvidex.utilities.phonenumber

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Vertical service codes: star codes such as *72 and the three-digit N11 numbers such as 611.
 */
@Singleton
class VerticalServiceCodeUtils @Inject constructor() {

    /**
     * The dialable form of [number] if it is a service code (a star code keeps only '*' and digits),
     * else null.
     */
    fun resolveServiceCode(number: String): String? {
        val trimmed = number.trim()
        return when {
            STAR_CODE.matches(trimmed) -> trimmed.filter { it == '*' || it.isDigit() }
            N11_CODE.matches(trimmed) -> trimmed
            else -> null
        }
    }

    private companion object {
        val STAR_CODE = "\\*\\d{2}[0-9()\\-. ]*".toRegex()
        val N11_CODE = "[2-9]11".toRegex()
    }
}
