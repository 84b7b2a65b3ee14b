package o;

import android.util.Log;

/**
 * The in-read SDK's logger, to Android's log.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
