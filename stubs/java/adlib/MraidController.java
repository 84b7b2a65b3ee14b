package adlib;

import android.util.Log;
import android.webkit.WebView;

import java.util.Arrays;

/**
 * Stand-in for the ad library's rich-media (MRAID) controller (not rebuilt): an event sent to an ad is logged.
 */
public final class MraidController {

	private static final MraidController INSTANCE = new MraidController();

	public static MraidController getInstance() {
		return INSTANCE;
	}

	public void sendEvent(WebView webView, String[] event) {
		Log.i("MraidController", Arrays.toString(event));
	}
}
