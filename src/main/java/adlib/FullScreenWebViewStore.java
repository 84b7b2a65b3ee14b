package adlib;

import android.webkit.WebView;

/**
 * Hands the web view of a full-screen ad to the activity that shows it.
 */
public final class FullScreenWebViewStore {

	private static final FullScreenWebViewStore INSTANCE = new FullScreenWebViewStore();

	private WebView webView;

	public static FullScreenWebViewStore getInstance() {
		return INSTANCE;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}
}
