/*
 * Tests the phone-number helpers under Robolectric: E.164 formatting through
 * PhoneNumberUtils.lookupCachedName, validation by PhoneNumberValidator, country lookup by
 * CountryCodeFromPhoneNumber, and the separator and formatting strippers. JUnit builds a new
 * instance for each test, so the provider, preferences and validator are fresh per test and are
 * shared by utils within it. The expectations assume a US default locale; for example, a number
 * with no prefix gets +1, so each test forces Locale.US and restores the previous default
 * afterwards.
 */
package com.galvidex.utilities

import com.galvidex.utilities.phonenumber.CountryCodeFromPhoneNumber
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.PhoneNumberNormalizer
import com.galvidex.utilities.phonenumber.PhoneNumberUtilProvider
import com.galvidex.utilities.phonenumber.PhoneNumberUtils
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.phonenumber.ShortCodeUtils
import com.galvidex.utilities.phonenumber.VerticalServiceCodeUtils
import com.galvidex.utilities.preferences.DefaultDevicePreferences
import com.galvidex.utilities.time.TimeLogger
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneNumberTest {

    private lateinit var savedLocale: Locale
    private val provider = PhoneNumberUtilProvider()
    private val preferences = DefaultDevicePreferences()
    private val validator = PhoneNumberValidator(preferences, provider)
    private val utils = PhoneNumberUtils(
        provider, validator, ShortCodeUtils(), PhoneNumberNormalizer(), preferences,
        VerticalServiceCodeUtils(), PhoneNumberFormatter()
    )

    @Before
    fun setUp() {
        // Locale.setDefault changes the whole JVM, so the old value is kept for tearDown; without
        // that, US would leak into later test classes.
        savedLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() {
        Locale.setDefault(savedLocale)
    }

    @Test
    fun formatsNumbersToE164() {
        // A national number with no prefix gets the US code +1.
        assertEquals("+14155550100", utils.lookupCachedName("(415) 555-0100"))
        // Text after ';' is dropped, along with spaces and dashes.
        assertEquals("+14155550100", utils.lookupCachedName("+1 415-555-0100;123"))
        // A leading 00 is read as the international prefix and becomes '+'.
        assertEquals("+442071838750", utils.lookupCachedName("00442071838750"))
        // Emergency numbers and words are left as typed.
        assertEquals("911", utils.lookupCachedName(" 911 "))
        assertEquals("pizza", utils.lookupCachedName("pizza"))
        // Null gives an empty string, not null.
        assertEquals("", utils.lookupCachedName(null))
    }

    @Test
    fun validatesNumbers() {
        assertTrue(validator.isValidUsNumber("+1 650-253-0000"))
        // A well-formed GB number fails, so the check is tied to the US region and not only to
        // validity.
        assertFalse(validator.isValidUsNumber("+44 20 7183 8750"))
        // A national number with a leading 0 is judged against the region passed in.
        assertTrue(validator.isValidForRegion("020 7183 8750", "GB"))
        assertTrue(validator.matchesNumberPattern("+1 (415) 555-0100"))
        assertFalse(validator.matchesNumberPattern("415-CALL-NOW"))
        assertTrue(validator.isAcceptableNumber("611", "611", includeShortCodes = true))
        // The same code passes only when short codes are allowed.
        assertFalse(validator.isAcceptableNumber("611", "611", includeShortCodes = false))
        assertTrue(validator.isPlausibleNumber("+1234567"))
        // Seven characters after '+' pass, while a leading 00 with the same length fails.
        assertFalse(validator.isPlausibleNumber("0012345"))
    }

    @Test
    fun findsTheCountryOfANumber() {
        val countryCode = CountryCodeFromPhoneNumber(TimeLogger(), provider)

        // Digits with no '+' are still read as starting with a country code: 44 gives GB.
        assertEquals("GB", countryCode.getCountryCode("442071838750"))
        assertEquals("FR", countryCode.getCountryCode("+33 1 23 45 67 89"))
        // Text that cannot be parsed falls back to US rather than to null or an empty string.
        assertEquals("US", countryCode.getCountryCode("not a number"))
    }

    @Test
    fun stripsSeparatorsAndFormatting() {
        assertEquals("5550100", utils.stripAfterSeparator("5550100,123"))
        // The +1 country code goes along with the symbols and spaces, leaving the ten-digit
        // national number.
        assertEquals("4155550100", utils.stripFormatting("+1 (415) 555-0100"))
    }
}
