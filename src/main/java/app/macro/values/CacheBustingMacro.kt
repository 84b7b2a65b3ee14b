/*
 * Replaces the [CACHEBUSTING] token in a string with a random eight-digit number.
 */
package app.macro.values

import com.galvidex.adlib.video.model.macro.MacroHelper
import java.util.Random

object CacheBustingMacro {

    /** Returns a random eight-digit number as a string. */
    @JvmStatic
    fun generateCacheBuster(): String {
        // nextInt(90000000) returns 0 to 89999999, so the sum spans 10000000 to 99999999 and
        // always has eight digits.
        return (10000000 + Random().nextInt(90000000)).toString()
    }

    @JvmStatic
    fun applyCacheBusting(originalString: String): String {
        if (!MacroHelper.contains(originalString, "[CACHEBUSTING]")) {
            return originalString
        }
        return MacroHelper.replace("[CACHEBUSTING]", generateCacheBuster(), originalString)
    }
}
