/*
 * Substitutes the page URL macro in a string with the value from the provider keyed by that macro.
 */
package macro

import com.galvidex.adlib.video.model.macro.MacroHelper
import provider.MacroValueProvider
import checks.TypeChecks

object PageUrlMacro {
    private const val PAGE_URL_MACRO = "[PAGEURL]"

    /**
     * The string is returned unchanged when the macro is absent. If the provider is missing or
     * returns a non-string, "-1" is inserted instead.
     */
    @JvmStatic
    fun replace(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        return originalString.let {
            if (MacroHelper.contains(it, PAGE_URL_MACRO)) {
                val pageUrlString = asStringOrDefault(macroValueProviders[PAGE_URL_MACRO]?.value())
                MacroHelper.replaceMacro(PAGE_URL_MACRO, pageUrlString, it)
            } else it
        }
    }

    @JvmStatic
    fun asStringOrDefault(rawValue: Any?): String {
        // Null and non-string values both map to "-1".
        return if (TypeChecks.isString(rawValue)) rawValue as String else "-1"
    }
}
