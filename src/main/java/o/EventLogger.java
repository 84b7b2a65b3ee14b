package o;

import android.util.Log;

/**
 * The event module's logger, to Android's log.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
