/*
 * Shows an ad's landing page in a WebView and, when the visit ends, sends a LandingReport built
 * from what happened during it. onCreate reads the URL and flags from the intent and sets up the
 * WebView. It first passes the URL through AdLibWebViewClient.shouldOverrideUrlLoading, so non-web
 * links are handed to other apps before anything loads. The web client writes load errors, first
 * page-finished time, final URL and any leave-app destination into the shared adInfo, which
 * onDestroy turns into the report. VideoChromeClient swaps the content view to a full-screen HTML5
 * video frame, and finishVideo swaps mainLayout back.
 */
package com.galvidex.adlib.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import adlib.AdInfo;
import adlib.AdLibAssert;
import adlib.AdLibManager;
import adlib.AdLibUtils;
import adlib.AdLocation;
import core.AdType;
import adlib.DebugSettings;
import adlib.LandingReport;
import adlib.Logger;
import adlib.Logger.LogCategory;
import adlib.R;

public class AdLibBrowser extends Activity {

	private WebView webView;

	private ProgressBar progressBar;

	/**
	 * Non-null only while a full-screen video is showing; onKeyDown and finishVideo branch on it.
	 */
	private VideoView videoView;

	/**
	 * Saved in onShowCustomView and invoked by finishVideo to tell the WebView its custom view was
	 * closed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Read from the intent only when sendReportClick is true, so every access is guarded by that
	 * flag.
	 */
	private AdInfo adInfo;

	/**
	 * When true, no landing report is sent unless isVast is also true.
	 */
	private boolean expanded;

	private boolean isVast;

	private boolean sendReportClick;

	/**
	 * Kept so finishVideo can restore the page layout after a video frame replaced the content
	 * view.
	 */
	private RelativeLayout mainLayout;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adlib_browser);
		// Defaults to true, so reporting is on unless the caller turns it off.
		sendReportClick = getIntent().getBooleanExtra("send_report_click", true);
		if(sendReportClick){
			adInfo = (AdInfo)getIntent().getSerializableExtra("ad_info");
			// This entry timestamp is the base for both landing latency and time spent in
			// onDestroy.
			adInfo.setEnterAdLibBrowser(System.currentTimeMillis());
		}
		expanded = getIntent().getBooleanExtra("expanded", false);
		isVast = getIntent().getBooleanExtra("is_vast", false);
		mainLayout = (RelativeLayout)findViewById(R.id.main);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		String url = getIntent().getStringExtra("url");
		AdLibWebViewClient webViewClient = new AdLibWebViewClient();
		webView = (WebView)findViewById(R.id.browser);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new VideoChromeClient());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The starting URL gets the same handling as links clicked in the page; if it returns true
		// the link went to another app and finish was already called, so nothing is loaded.
		if(!webViewClient.shouldOverrideUrlLoading(webView, url))
			webView.loadUrl(url);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is only intercepted while the WebView has history; with a video showing it closes
		// the video instead of navigating. Otherwise the default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if(videoView != null)
				finishVideo();
			else
				webView.goBack();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("ad_info", expanded);
		outState.putBoolean("is_vast", isVast);
		outState.putBoolean("send_report_click", sendReportClick);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so restored values overwrite the ones read from the intent.
		expanded = savedInstanceState.getBoolean("ad_info", expanded);
		isVast = savedInstanceState.getBoolean("is_vast", isVast);
		sendReportClick = savedInstanceState.getBoolean("send_report_click", sendReportClick);
	}

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WebView.onResume and onPause exist only from Honeycomb, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if(sendReportClick){
			// Non-expanded ads always report; expanded ones only when they are VAST.
			if (!expanded || isVast) {
				LandingReport report = new LandingReport(adInfo.getAdn(), AdType.parseAdType(getIntent().getStringExtra("ad_type")), adInfo.getAdId(), adInfo.getAdUdid());
				final Pair<Location, AdLocation.Source> ttlLP = AdLibManager.getInstance().getLocation();
				// Landing latency holds the absolute time of the first finished page, and zero
				// means none finished, so latency is then left unset. Example: entering at 1000 ms
				// and finishing at 1800 ms gives 800.
				if(adInfo.getLandingLatency() > 0)
					report.setLandingLatency(adInfo.getLandingLatency() - adInfo.getEnterAdLibBrowser());
				// WebViewClient error codes are negative, so the default of zero (no error) is not
				// copied.
				if(adInfo.getLandingErrorCode() < 0){
					report.setLandingErrorCode(adInfo.getLandingErrorCode());
				}
				report.setTimeSpent(System.currentTimeMillis() - adInfo.getEnterAdLibBrowser());
				report.setLandingErrorDomain(adInfo.getLandingErrorDomain());
				report.setLandingErrorStr(adInfo.getLandingErrorStr());
				report.setLeaveApp(adInfo.isLeaveApp());
				report.setClickUrl(adInfo.getClickUrl());
				report.setFinalUrl(adInfo.getFinalUrl());
				report.setLandingDisplayed(adInfo.isLandingDisplayed());
				report.setLeaveAppDestination(adInfo.getLeaveAppDestination());
				report.setLocation(ttlLP.first, ttlLP.second);
				report.send();
			}
		}
		// Does nothing when no video is showing.
		finishVideo();
		super.onDestroy();
	}

	private void setProgressVisible(boolean visible){
		if(visible)
			progressBar.setVisibility(View.VISIBLE);
	  else
	  	progressBar.setVisibility(View.GONE);
	}

	/**
	 * Stops playback, signals the saved callback, and clears videoView so Back returns to page
	 * navigation.
	 */
	private void finishVideo() {
		Logger.getInstance().log(LogCategory.BASIC, "Entered videoFinished method");
	  if(videoView == null)
	  	return;
	  videoView.stopPlayback();
	  customViewCallback.onCustomViewHidden();
	  setProgressVisible(false);
	  videoView = null;
	  setContentView(mainLayout);
	}

	class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			customViewCallback = callback;
			// Only a FrameLayout whose focused child is a VideoView takes over the screen; other
			// custom views are not shown, though the callback is still stored.
			if (view instanceof FrameLayout){
				FrameLayout frame = (FrameLayout)view;
				if (frame.getFocusedChild() instanceof VideoView){
					videoView = (VideoView)frame.getFocusedChild();
					setContentView(frame);
					videoView.setOnCompletionListener(this);
					videoView.setOnPreparedListener(this);
					setProgressVisible(true);
					// Lets the user's rotation setting decide the orientation while the video
					// plays.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
		  finishVideo();
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
		  // The spinner shown in onShowCustomView covers buffering and is hidden once the media is
		  // prepared.
		  setProgressVisible(false);
		}
	}

	class AdLibWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.getInstance().logError(LogCategory.BASIC, "Entered onReceivedError method with failing url: " + failingUrl + " description: " + description);
			// Later errors overwrite earlier ones, so the report carries the last error seen.
			if(sendReportClick){
				adInfo.setLandingErrorCode(errorCode);
				adInfo.setLandingErrorDomain(failingUrl);
				adInfo.setLandingErrorStr(description);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/** {@inheritDoc} */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true, after calling finish, when the URL was handed outside this browser;
			// false lets the WebView load it. http and https go to AdLibUtils.openUrl, whose
			// result decides; any other scheme becomes an ACTION_VIEW intent.
			Logger.getInstance().log(LogCategory.BASIC, "Entered shouldOverrideUrlLoading method with url: " + url);
			boolean grab = false;
			String leaveAppDestination = "";
			Uri uri = Uri.parse(url);
			List<String> schemes = AdLibManager.getInstance().getConfig().getActionLinkSchemes();
			AdLibAssert.check(DebugSettings.enabled && schemes != null && schemes.size() != 0, "Action link scheme has to be non null and not empty list!!!");
			if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) ){
				String packageName = "";
				try {
					Intent queryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// Set before any exception can occur, so even a link no activity can handle
					// still closes the browser.
					grab = true;
					if (url.contains("package="))
						packageName = url.split("package=")[1].split(";")[0];
					if(schemes.contains(uri.getScheme())){
						// Schemes in the configured action-link list are sent to this app's own
						// package and do not count as leaving the app, so the browser stays open.
						queryIntent.setPackage(getPackageName());
						grab = false;
					}
					else if(url.startsWith("mailto:")){
						leaveAppDestination = "Mail";
						if("DROIDX".equals(Build.MODEL) || "LG-P500".equals(Build.MODEL)){
							// On these models the mail goes out as ACTION_SEND with an encoded body
							int varIdx = url.contains("body=") ? url.indexOf("body=") + "body=".length() : url.length();
							MailTo mailTo = MailTo.parse(url.substring(0, varIdx) + URLEncoder.encode(url.substring(varIdx), "UTF-8"));
							queryIntent = new Intent(Intent.ACTION_SEND);
							queryIntent.setType("text/plain");
							queryIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
							queryIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
							queryIntent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
							queryIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
						}
					}
					else if(url.startsWith("tel:"))
						leaveAppDestination = "Tel";
					else if(url.startsWith("market:"))
						leaveAppDestination = "Google Play Store";
					else if(url.startsWith("intent:")){
						grab = true;
						leaveAppDestination = "Intent";
						// The URI intent is replaced by the package's launch intent; if that app
						// is not installed this is null and its Play Store page opens instead.
						queryIntent = getPackageManager().getLaunchIntentForPackage(packageName);
					}
					if (queryIntent != null)
						startActivity(queryIntent);
					else if (!TextUtils.isEmpty(packageName))
						AdLibUtils.openUrl(AdLibBrowser.this, "market://details?id=" + packageName);
				} catch (ActivityNotFoundException e) {
					Logger.getInstance().logError(LogCategory.BASIC, "Skipped to start activity because the uri schema can not be treated!");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			else if(AdLibUtils.openUrl(AdLibBrowser.this, url)){
				grab = true;
				leaveAppDestination = "Google Play Store";
			}
			// finish leads to onDestroy, where the leave-app values set here go into the report.
			if(grab){
				if(sendReportClick){
					adInfo.setLeaveApp(grab);
					adInfo.setLeaveAppDestination(leaveAppDestination);
				}
				finish();
			}
			return  grab;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.getInstance().log(LogCategory.BASIC, "Entered onPageFinished method with url: " + url);
			// Only the first completed page counts, because latency is non-zero afterwards;
			// redirects and later navigation keep the first landing time and URL.
			if(sendReportClick && adInfo.getLandingLatency() == 0){
				adInfo.setLandingLatency(System.currentTimeMillis());
				adInfo.setLandingDisplayed(true);
				adInfo.setFinalUrl(url);
			}
			setProgressVisible(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.getInstance().log(LogCategory.BASIC, "Entered onPageStarted method with url: " + url);
			super.onPageStarted(view, url, favicon);
			// Each page start shows the spinner and onPageFinished hides it.
			setProgressVisible(true);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Only logs; the default result lets the WebView fetch the resource itself.
			Logger.getInstance().log(LogCategory.BASIC, "Entered shouldInterceptRequest method with url: " + url);
			return super.shouldInterceptRequest(view, url);
		}
	}
}
