/*
 * Replaces the [TIMESTAMP] token in a string with the current time in the default time zone,
 * including milliseconds and a zone offset.
 */
package app.macro.values

import com.galvidex.adlib.video.model.macro.MacroHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimestampMacro {

    @JvmStatic
    fun formatTimestamp(): String {
        // A formatter is built on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        return sdf.format(Date())
    }

    @JvmStatic
    fun applyTimestamp(originalString: String): String {
        if (!MacroHelper.contains(originalString, "[TIMESTAMP]")) {
            return originalString
        }
        return MacroHelper.replace("[TIMESTAMP]", formatTimestamp(), originalString)
    }
}
