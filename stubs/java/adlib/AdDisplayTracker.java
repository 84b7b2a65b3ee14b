package adlib;

import android.util.Log;

import core.AdType;

/**
 * Stand-in for the ad library's display tracking (not rebuilt): a closed ad is logged.
 */
public final class AdDisplayTracker {

	private AdDisplayTracker() {
	}

	public static void onAdClosed(AdType adType) {
		Log.i("AdDisplayTracker", "Closed " + adType);
	}
}
