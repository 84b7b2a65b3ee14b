package adlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Helpers of the ad library: opening an app store link, and letting go of an ad's web view.
 */
public final class AdLibUtils {

	private AdLibUtils() {
	}

	/**
	 * Hands an app store link (market: or a Play Store page) to Android; returns whether it was one and opened.
	 * Other links are left to the caller.
	 */
	public static boolean openUrl(Context context, String url) {
		Uri uri = Uri.parse(url);
		boolean store = "market".equals(uri.getScheme()) || ("play.google.com".equals(uri.getHost()) && url.contains("/store/"));
		if (!store) return false;
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.getInstance().logError(Logger.LogCategory.BASIC, "No app opens " + url);
			return false;
		}
	}

	public static void destroyWebView(WebView webView) {
		if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
	}
}
