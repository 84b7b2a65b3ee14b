package com.galvidex.utilities.phonenumber

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.galvidex.utilities.preferences.DefaultDevicePreferences
import com.galvidex.utilities.validation.prependPrefix
import com.galvidex.utilities.validation.startsWithAny
import dv.DebugLog
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import android.telephony.PhoneNumberUtils as AndroidPhoneNumberUtils

/**
 * Utilities related to a phone number
 */
@Singleton
class PhoneNumberUtils @Inject constructor(
    private val phoneNumberUtilProvider: PhoneNumberUtilProvider,
    private val phoneNumberValidator: PhoneNumberValidator,
    private val shortCodeUtils: ShortCodeUtils,
    private val phoneNumberNormalizer: PhoneNumberNormalizer,
    private val defaultDevicePreferences: DefaultDevicePreferences,
    private val verticalServiceCodeUtils: VerticalServiceCodeUtils,
    private val phoneNumberFormatter: PhoneNumberFormatter
) {

    /**
     * "+1" is added only for exactly ten digits without a '+', '00' or '*' start. "(415) 555-0100"
     * qualifies; "004155550100" and "+4155550100" do not.
     */
    private fun withDefaultPrefix(input: String): String {
        return input.prependPrefix("+1") {
            input.filter { it.isDigit() }.length == 10 &&
                !input.startsWithAny(arrayOf("+", "00", "*"))
        }
    }

    /**
     * Detects the region of [number], falling back to "US" if it can't be parsed.
     */
    private fun detectRegion(number: String): String {
        // Unlike CountryCodeFromPhoneNumber, a "00" start is kept as typed rather than given a
        // '+'.
        val adjustmentStr = if (!number.startsWithAny(arrayOf("+", "00"))) {
            "+$number"
        } else {
            number
        }

        val defaultRegionCode = "US"

        val parsedNumber: Phonenumber.PhoneNumber? =
            phoneNumberUtilProvider.parseNumber(adjustmentStr, defaultRegionCode)
        // parsedNumber will be null if number didn't parse correctly

        var countryCode: String? = null
        if (parsedNumber != null) {
            val phoneNumberUtil: PhoneNumberUtil =
                phoneNumberUtilProvider.getPhoneNumberUtil()
            countryCode = phoneNumberUtil.getRegionCodeForNumber(parsedNumber)
        } else {
            DebugLog.warn("Phone number could not be parsed using libphonenumber library.")
        }
        // Both a parse failure and a null region from libphonenumber end in "US".
        return countryCode ?: defaultRegionCode
    }

    /**
     * Return an E164 normalized format of the phone number using the system default region code.
     * If it fails, strip out non-digits while maintaining possible '+' prefix, ';', or ','.
     */
    private fun toE164Address(address: String): String {
        // First strip everything after ; or , since this would prevent us from converting to
        // E164 format. We can't assume that every number right after ; or , is a real number.
        val adjString = stripAfterSeparator(address)

        // Handle vertical service codes (VSC) -- *72, 611, etc.
        val vscPhoneNumber = verticalServiceCodeUtils.resolveServiceCode(adjString) ?: adjString

        // Only try the conversion if there is anything to convert
        if (vscPhoneNumber.isNotEmpty()) {

            // Do the actual conversion and use the default region code
            val foundE164Number =
                AndroidPhoneNumberUtils.formatNumberToE164(vscPhoneNumber, getDefaultRegion())
            // formatNumberToE164 returns null when the number is not valid for the region; only
            // then are the fallbacks below tried.
            if (foundE164Number != null) {
                return phoneNumberNormalizer.normalize(foundE164Number)
            }

            // We failed to convert it using the default region, so use the PhoneNumberUtil api
            // directly. First, let's test to see if it parses. If it doesn't, the number is returned
            // as it is. If it parses but is not possible, we try the detected region and then fall
            // back to a +1 prefix.
            val fixedPhoneNumber =
                phoneNumberFormatter.toParsableNumber(
                    adjString,
                    phoneNumberValidator.isPlausibleNumber(adjString)
                )

            // A parse failure returns fixedPhoneNumber as is, without passing it through
            // phoneNumberNormalizer.
            val pn: Phonenumber.PhoneNumber? = try {
                PhoneNumberUtil.getInstance()
                    .parse(fixedPhoneNumber, getDefaultRegion())
            } catch (e: NumberParseException) {
                // This looks like a number but failed parsing. This could be because it is missing a leading '+'
                // or possibly the country code.
                return fixedPhoneNumber
            }

            // "Possible" is only a length check, so a possible number can still fail E164
            // formatting for every region tried below.
            val isPossible = PhoneNumberUtil.getInstance()
                .isPossibleNumberWithReason(pn)
            if (isPossible == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {

                // Now, is it valid for just the Region code they specified, it it's not, let's try other region codes
                var validForRegionCode = AndroidPhoneNumberUtils.formatNumberToE164(
                    fixedPhoneNumber,
                    getDefaultRegion()
                )
                // Regions are tried in order: default region, region detected from the number,
                // then the region detected after forcing a "+1" prefix.
                if (validForRegionCode == null) {
                    validForRegionCode = AndroidPhoneNumberUtils.formatNumberToE164(
                        // Check the same region as detectRegion
                        fixedPhoneNumber,
                        detectRegion(
                            fixedPhoneNumber
                        )
                    )
                    if (validForRegionCode == null) {
                        // Last try, assume US
                        validForRegionCode = AndroidPhoneNumberUtils.formatNumberToE164(
                            fixedPhoneNumber,
                            detectRegion(
                                fixedPhoneNumber.prependPrefix("+1", true)
                            )
                        )
                    }
                }
                if (validForRegionCode == null) {
                    // We failed to get an E164 number that is valid, so undo the prefixing done for
                    // parsing as far as it can be undone.
                    var addPrefixOrRemovePlusSign = adjString
                    // If adjString starts with the default region's calling code it only gets a
                    // '+'. With default "US", "14155550100" becomes "+14155550100"; other input
                    // goes through withDefaultPrefix.
                    addPrefixOrRemovePlusSign =
                        if (adjString.startsWith(PhoneNumberUtil.getInstance()
                                .getCountryCodeForRegion(
                                    getDefaultRegion()
                                ).toString())
                        ) {
                            addPrefixOrRemovePlusSign.prependPrefix("+")
                        } else {
                            withDefaultPrefix(adjString)
                        }

                    return phoneNumberNormalizer.normalize(addPrefixOrRemovePlusSign)
                } else {
                    return phoneNumberNormalizer.normalize(validForRegionCode)
                }
            } else {

                // Something more is wrong with it, either the only reason it didn't parse
                // is the country code. Or, it's simply
                // not possible.
                var foundE164NumberForDetectedRegion =
                    AndroidPhoneNumberUtils.formatNumberToE164(
                        fixedPhoneNumber,
                        detectRegion(fixedPhoneNumber)
                    )
                // If the detected region also fails, the last resort is the "+1" rule for
                // ten-digit input.
                if (foundE164NumberForDetectedRegion == null) {
                    foundE164NumberForDetectedRegion = withDefaultPrefix(adjString)
                    foundE164NumberForDetectedRegion = phoneNumberNormalizer.normalize(
                        foundE164NumberForDetectedRegion
                    )
                } else {
                    foundE164NumberForDetectedRegion = phoneNumberNormalizer.normalize(
                        foundE164NumberForDetectedRegion
                    )
                }

                return foundE164NumberForDetectedRegion
            }
        }
        // Reached only when nothing was left to convert. The fallbacks above all work on
        // adjString, not on the service-code result.
        return phoneNumberNormalizer.normalize(adjString)
    }

    /**
     * Normalize the minor variations in phone numbers, like hyphens used as separators.
     */
    private fun normalizeAddress(address: String): String {
        // Emergency numbers and strings that don't look like numbers skip E164 conversion and are
        // only trimmed, so "911" is never rewritten.
        return if (phoneNumberValidator.matchesNumberPattern(address) && !phoneNumberValidator.isEmergencyNumber2(
                address
            )
        ) {
            toE164Address(address)
        } else {
            address.trim()
        }
    }

    // region caching

    // Caches the normalized form of each looked up address
    private val addressCacheLazy =
        lazy {
            // Entries are never removed and stay for the life of this singleton. getOrPut on a
            // ConcurrentHashMap may run normalizeAddress twice for one address under contention,
            // but only one result is kept.
            object {
                private val cache = ConcurrentHashMap<String, String>()

                fun get(address: String): String? = cache.getOrPut(address) { normalizeAddress(address) }
            }
        }

    private fun getAddressCache() = addressCacheLazy.value

    // endregion

    private fun getDefaultRegion(): String {
        // A blank stored region falls back to "US".
        return if (defaultDevicePreferences.getRegionCode()
                .isNotBlank()
        ) {
            defaultDevicePreferences.getRegionCode()
        } else {
            "US"
        }
    }

    /**
     * Strip out everything after a , or ; for the phone number
     *
     * @return the input string up to the delimiter or the full string if delimiter is not found
     */
    fun stripAfterSeparator(phoneNumber: String): String {
        // Cuts at the first ',' or ';'. "5550100,123" gives "5550100"; input without either comes
        // back unchanged.
        var index = 0
        while (index < phoneNumber.length) {
            if (phoneNumber.get(index) == ',' || phoneNumber.get(index) == ';') {
                return phoneNumber.substring(0, index)
            }
            index++
        }
        return phoneNumber
    }

    /**
     * Looks up [address] in the cache, normalizing it if it isn't cached yet.
     *
     * @return the normalized form of [address], or an empty string
     */
    fun lookupCachedName(address: String?): String {
        // Null and empty input return "" without touching or filling the cache.
        return if (address.isNullOrEmpty()) {
            ""
        } else {
            val cachedName = getAddressCache().get(address)
            cachedName ?: ""
        }
    }

    /**
     * Removes a leading "1" or "+1" even when it is not a country code ("123" becomes "23"). Then
     * it drops parentheses, hyphens and spaces: "+1 (415) 555-0100" gives "4155550100". Dots and
     * other characters are kept.
     */
    fun stripFormatting(phoneNumber: String): String {
        var adjPhoneNumber = phoneNumber
        // If the number begins with the country code remove that. If we strip the +1 then the rest
        // of the checks will treat it as a 10 digit number.
        if (phoneNumber.startsWith("1") || phoneNumber.startsWith("+1")) {
            adjPhoneNumber =
                phoneNumber.substring(phoneNumber.indexOf("1") + 1)
        }
        return adjPhoneNumber.replace("[)(\\- ]".toRegex(), "")
    }

    companion object
}
