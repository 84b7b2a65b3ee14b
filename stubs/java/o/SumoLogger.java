package o;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the event module's remote log collector (not rebuilt): an entry and its key/value pairs go to
 * Android's log.
 */
public final class SumoLogger {

    private static SumoLogger instance;

    public static synchronized SumoLogger getInstance(Context context) {
        if (instance == null) instance = new SumoLogger();
        return instance;
    }

    public void log(String name, String... keyValues) {
        StringBuilder text = new StringBuilder(name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            text.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i("SumoLogger", text.toString());
    }
}
