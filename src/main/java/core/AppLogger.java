package core;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.logger.PingerLogger;

import toothpick.Toothpick;

/**
 * The older screens' way to the app's logger.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static PingerLogger getLogger() {
        return Toothpick.openScope(PingerApplication.getInstance()).getInstance(PingerLogger.class);
    }
}
