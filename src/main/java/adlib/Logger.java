package adlib;

import android.util.Log;

/**
 * The ad library's logger, to Android's log by category.
 */
public final class Logger {

	public enum LogCategory { BASIC }

	private static final Logger INSTANCE = new Logger();

	public static Logger getInstance() {
		return INSTANCE;
	}

	public void log(LogCategory category, String message) {
		Log.d("AdLib." + category, message);
	}

	public void logError(LogCategory category, String message) {
		Log.e("AdLib." + category, message);
	}
}
