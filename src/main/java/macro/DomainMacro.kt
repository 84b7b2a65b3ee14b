/*
 * Substitutes the domain macro in a string with the value from the provider keyed by that macro.
 */
package macro

import com.galvidex.adlib.video.model.macro.MacroHelper
import provider.MacroValueProvider
import checks.TypeChecks

object DomainMacro {
    private const val DOMAIN_MACRO = "[DOMAIN]"

    /**
     * The provider is consulted only if the macro occurs. With no provider under "[DOMAIN]", the
     * null value becomes "-1" in the output.
     */
    @JvmStatic
    fun replace(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        return originalString.let {
            if (MacroHelper.contains(it, DOMAIN_MACRO)) {
                val domainString = asStringOrDefault(macroValueProviders[DOMAIN_MACRO]?.value())
                MacroHelper.replaceMacro(DOMAIN_MACRO, domainString, it)
            } else it
        }
    }

    @JvmStatic
    fun asStringOrDefault(rawValue: Any?): String {
        // Only a String passes through; everything else maps to "-1".
        return if (TypeChecks.isString(rawValue)) rawValue as String else "-1"
    }
}
