/*
 * Replaces the [GDPRCONSENT] macro in a string with the value from its provider; any value that
 * StringChecks rejects is replaced by "-1".
 */
package macros

import com.galvidex.adlib.video.model.macro.MacroUtils
import macrovalues.MacroValueProvider
import util.StringChecks

object GdprMacroHelper {

    /**
     * Returns the value as a string when the check accepts it, otherwise "-1".
     */
    @JvmStatic
    fun asStringOrDefault(rawValue: Any?): String =
        when {
            StringChecks.isValidString(rawValue) -> rawValue as String
            else -> "-1"
        }

    @JvmStatic
    fun replaceGdprConsentMacro(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        var replacedString = originalString
        // A string without the macro is returned unchanged and the provider is never asked for a
        // value.
        if (MacroUtils.containsMacro(replacedString, "[GDPRCONSENT]")) {
            val gdprValueProvider = macroValueProviders["[GDPRCONSENT]"]
            // If the map has no entry, the provider is null, so null is handed to
            // asStringOrDefault and StringChecks decides on it.
            replacedString = MacroUtils.replaceMacro("[GDPRCONSENT]", asStringOrDefault(gdprValueProvider?.provideValue()), replacedString)
        }
        return replacedString
    }
}
