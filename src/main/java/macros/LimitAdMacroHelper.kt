/*
 * Replaces the [LIMITADTRACKING] macro with the provider's value when that value is an Int, and
 * with "0" otherwise.
 */
package macros

import com.galvidex.adlib.video.model.macro.MacroUtils
import macrovalues.MacroValueProvider

object LimitAdMacroHelper {

    /**
     * Int values as a string, anything else as "0"
     */
    @JvmStatic
    fun toIntString(rawValue: Any?): String =
        when (rawValue) {
            is Int -> rawValue.toString()
            else -> "0"
        }

    @JvmStatic
    fun replaceLimitAdTrackingMacro(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        var replacedString = originalString
        // Strings without the macro are returned unchanged and the provider is not queried.
        if (MacroUtils.containsMacro(replacedString, "[LIMITADTRACKING]")) {
            val limitAdValueProvider = macroValueProviders["[LIMITADTRACKING]"]
            replacedString = MacroUtils.replaceMacro("[LIMITADTRACKING]", toIntString(limitAdValueProvider?.provideValue()), replacedString)
        }
        return replacedString
    }
}
