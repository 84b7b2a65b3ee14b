package debug

import com.galvidex.common.logger.PingerLogger
import java.util.logging.Level

/** Checks that only matter while developing: a failed one is logged. */
object BuildHelper {
    @JvmStatic
    fun assertTrue(condition: Boolean, message: String) {
        if (!condition) PingerLogger.getInstance().log(Level.WARNING, "Assertion failed: $message")
    }
}
