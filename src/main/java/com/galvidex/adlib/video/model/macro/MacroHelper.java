package com.galvidex.adlib.video.model.macro;

/**
 * Finds and fills the macros (such as "[TIMESTAMP]") of an ad's URLs.
 */
public final class MacroHelper {

    private MacroHelper() {
    }

    public static boolean contains(String text, String macro) {
        return text != null && text.contains(macro);
    }

    /** The text with every occurrence of the macro replaced by the value. */
    public static String replace(String macro, String value, String text) {
        return text.replace(macro, value);
    }
}
