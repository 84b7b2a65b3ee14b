/*
 * Substitutes the app bundle macro in a string with the value from the provider registered under
 * that same macro key.
 */
package macro

import com.galvidex.adlib.video.model.macro.MacroHelper
import provider.MacroValueProvider
import checks.TypeChecks

object AppBundleMacro {
    private const val APP_BUNDLE_MACRO = "[APPBUNDLE]"

    /**
     * The provider is looked up only when the macro is present, so value() is never called for
     * strings without it. A missing provider gives null, which becomes "-1".
     */
    @JvmStatic
    fun replace(originalString: String, macroValueProviders: Map<String, MacroValueProvider>): String {
        return originalString.let {
            if (MacroHelper.contains(it, APP_BUNDLE_MACRO)) {
                val appBundleString = asStringOrDefault(macroValueProviders[APP_BUNDLE_MACRO]?.value())
                MacroHelper.replaceMacro(APP_BUNDLE_MACRO, appBundleString, it)
            } else it
        }
    }

    @JvmStatic
    fun asStringOrDefault(rawValue: Any?): String {
        // Any non-string value, including null, yields "-1".
        return if (TypeChecks.isString(rawValue)) rawValue as String else "-1"
    }
}
