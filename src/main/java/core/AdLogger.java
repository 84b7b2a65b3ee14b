package core;

import android.util.Log;

/**
 * The ad library's logger, to Android's log, by category or ad type.
 */
public final class AdLogger {

	public enum Category { INA }

	private static final AdLogger INSTANCE = new AdLogger();

	public static AdLogger getInstance() {
		return INSTANCE;
	}

	public void log(Category category, String message) {
		Log.d("AdLib." + category, message);
	}

	public void logForAdType(AdType adType, String message) {
		Log.d("AdLib." + adType, message);
	}
}
