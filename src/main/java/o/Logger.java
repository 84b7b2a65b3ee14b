package o;

import android.util.Log;

/**
 * The in-read SDK's logger, to Android's log; messages below the level set are dropped.
 */
public final class Logger {

    public enum Level { verbose, debug, info, warning, error, none }

    private static Level level = Level.warning;

    private Logger() {
    }

    public static void setLevel(Level level) {
        Logger.level = level;
    }

    public static void error(String tag, String message) {
        if (level.compareTo(Level.error) <= 0) Log.e(tag, message);
    }
}
