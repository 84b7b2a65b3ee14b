/*
 * Replaces the [REGULATIONS] macro with a list value from its provider, using a one-element list
 * holding "-1" when there is no usable list.
 */
package macros

import com.galvidex.adlib.video.model.macro.MacroUtils
import macrovalues.MacroValueProvider

object RegulationsMacroHelper {

    /**
     * Non-list or empty values become a list holding "-1"
     */
    @JvmStatic
    fun asStringList(rawValue: Any?): List<String> {
        return try {
            (rawValue as List<String>).ifEmpty { emptyList<String>().plus("-1") }
        } catch (e: Exception) {
            // Reached for null, for example from a missing provider, and for non-list values,
            // because a cast to a non-null List throws.
            emptyList<String>().plus("-1")
        }
    }

    @JvmStatic
    fun replaceRegulationsMacro(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        var replacedString = originalString
        if (MacroUtils.containsMacro(replacedString, "[REGULATIONS]")) {
            val regulationsValueProvider = macroValueProviders["[REGULATIONS]"]
            // replaceListMacro is used because the substituted value is a list rather than a
            // single string.
            replacedString = MacroUtils.replaceListMacro("[REGULATIONS]", asStringList(regulationsValueProvider?.provideValue()), replacedString)
        }
        return replacedString
    }
}
