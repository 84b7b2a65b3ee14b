/*
 * Shows a full-screen ad in a WebView that another component leaves in FullScreenWebViewStore. The
 * activity takes the view, clears the store, and destroys the view when it closes. MRAID ads also
 * register for MessageCenter messages: one opens a click URL, three close the activity, and one
 * reveals the close button. onDestroy tells MRAID content it is hidden, reports the close to
 * AdDisplayTracker and unregisters.
 */
package com.galvidex.adlib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import adlib.AdClick;
import adlib.AdDisplayTracker;
import adlib.AdLibUtils;
import core.AdType;
import adlib.FullScreenWebViewStore;
import adlib.LifecycleEvent;
import adlib.MessageCenter;
import adlib.MessageHandler;
import adlib.MessageSender;
import adlib.MraidController;
import adlib.R;

public class FullScreenAdActivity extends Activity implements MessageHandler, View.OnClickListener {

	private ImageButton closeButton;

	private RelativeLayout adContainer;

	private boolean isMraid;

	private WebView webView;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen);
		isMraid = getIntent().getBooleanExtra("is_mraid", false);
		adContainer = (RelativeLayout)findViewById(R.id.webview_container);
		webView = FullScreenWebViewStore.getInstance().getWebView();
		// With an empty store the activity closes at once; onDestroy then skips WebView cleanup
		// but still reports the close.
		if(webView == null)
			finish();
		else{
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			adContainer.addView(webView);
			// Clearing the store leaves this activity as the only owner of the view.
			FullScreenWebViewStore.getInstance().setWebView((WebView)null);
		}
		if(isMraid){
			// Only MRAID ads wire the close button; message 2063 is what makes it visible.
			closeButton = (ImageButton)findViewById(R.id.close_button);
			closeButton.setOnClickListener(this);
			registerMessageHandlers();
		}
	}

	private void registerMessageHandlers() {
		// Each id registered here needs a matching case in handleMessage.
		MessageCenter.getInstance().register(2045, this, 0);
		MessageCenter.getInstance().register(2037, this, 0);
		MessageCenter.getInstance().register(2063, this, 0);
		MessageCenter.getInstance().register(2059, this, 0);
		MessageCenter.getInstance().register(2060, this, 0);
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		finish();
	}

	/** {@inheritDoc} */
	@Override
	public void handleMessage(MessageSender _listener, Message _msg) {
		switch (_msg.what) {
		case 2045 :
			// The message object must be a Pair whose second element is an AdClick; an empty URL
			// opens nothing.
			final AdClick delegate = ((AdClick)(((Pair<?, ?>)_msg.obj).second));
			if(!TextUtils.isEmpty(delegate.getUrl()))
				AdLibUtils.openUrl(FullScreenAdActivity.this, delegate.getUrl());
			break;
		case 2037 :
		case 2059 :
		case 2060 :
			// finish is posted through runOnUiThread so it runs on the main thread, whichever
			// thread delivers the message.
			runOnUiThread(new Runnable() {

				/** {@inheritDoc} */
				@Override
				public void run() {
					finish();
				}
			});
			break;
		case 2063 :
			final LifecycleEvent lifeCycleId = (LifecycleEvent)_msg.obj;
			runOnUiThread(new Runnable() {

				/** {@inheritDoc} */
				@Override
				public void run() {
					// Any lifecycle event other than WILL_CLOSE is ignored.
					if(lifeCycleId.equals(LifecycleEvent.WILL_CLOSE))
						closeButton.setVisibility(View.VISIBLE);
				}
			});
			break;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			if(isMraid)
				MraidController.getInstance().sendEvent(webView, new String[]{"stateChange", "hidden"});
			AdLibUtils.destroyWebView(webView);
		}
		AdDisplayTracker.onAdClosed(AdType.FULL_SCREEN);
		MessageCenter.getInstance().unregister(this);
	}

}
