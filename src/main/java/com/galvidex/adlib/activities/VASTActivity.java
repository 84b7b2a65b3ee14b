/*
 * Shows a full-screen VAST ad in one of two ways: it renders a VastContent extra in a new
 * VASTView, or, with no content, attaches a banner or rect AdView instance and uses its content
 * view as the VASTView. Lifecycle callbacks pause, resize and play the view, and close the
 * activity once it reports finished. The close button, three MessageCenter codes and the
 * listener's finish and error callbacks all end in closeAd. On the content path, onEvent sends a
 * stats record per video event, and onDestroy reports a final record, flushes events, releases the
 * view and refreshes the cache if cached content was used.
 */
package com.galvidex.adlib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galvidex.adlib.ui.AdView;
import com.galvidex.adlib.ui.BannerAdView;
import com.galvidex.adlib.ui.RectAdView;
import com.galvidex.adlib.vast.VASTView;

import core.AdCache;
import core.AdEventSender;
import core.AdExchangeResponse;
import core.AdInfo;
import core.AdResponseHolder;
import core.AdSession;
import core.AdStats;
import core.AdStatsRecord;
import core.AdType;
import core.AdUtils;
import core.MessageCenter;
import core.MessageListener;
import core.MessageSource;
import core.R;
import core.ScheduledTask;
import core.TaskScheduler;
import core.VastCloseTask;
import core.VastContent;
import core.VastError;
import core.VideoEvent;

public class VASTActivity extends Activity implements MessageListener, View.OnClickListener
{
	private AdType adType;
	private ViewGroup container;
	/**
	 * Chooses the teardown branch in onDestroy: stats and cache work when true, hiding the AdView
	 * otherwise.
	 */
	private boolean hasVastContent;

	private AdView adView;
	private ProgressBar progressBar;
	/**
	 * Lets onReady start playback only while the activity is in the foreground; otherwise onResume
	 * starts it.
	 */
	private boolean resumed;
	private VASTView vastView;

	/**
	 * Static entry point that delegates to closeAd.
	 */
	public static void close(VASTActivity activity)
	{
		activity.closeAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set full screen mode.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.ad_vast);
		this.container = (RelativeLayout) this.findViewById(R.id.ad_container);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressbar);

		VastContent vastContent = (VastContent) this.getIntent().getSerializableExtra("vast_content");
		this.adType = (AdType) this.getIntent().getSerializableExtra("ad_type");

		if (vastContent != null)
		{
			this.hasVastContent = true;
			AdExchangeResponse adExchangeResponse = AdResponseHolder.getInstance().getCurrentResponse();
			// Sized to the screen at creation; onResume resizes it to landscape proportions.
			this.vastView = new VASTView(this, AdUtils.getScreenWidth(), AdUtils.getScreenHeight(), AdType.FULL_SCREEN,
					new VastViewListener());
			this.vastView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Passes null ad info when no exchange response is held.
			this.vastView.setAdInfo(adExchangeResponse == null ? null : adExchangeResponse.getAdInfo());
			this.vastView.loadVastContent(vastContent);
			this.container.addView(this.vastView);
			// The spinner stays until the listener's onReady hides it.
			this.progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			// Every type other than BANNER gets the rect view.
			this.adView = this.adType == AdType.BANNER ? BannerAdView.getInstance(this) : RectAdView.getInstance(this);
			this.adView.attachTo(this.container);
			this.adView.loadAd();
			this.vastView = (VASTView) this.adView.getContentView();
			this.progressBar.setVisibility(View.GONE);
		}
		// Added after the ad content so the button sits above it in the container.
		this.addCloseButton();
		this.registerMessageHandlers();
	}

	private void addCloseButton()
	{
		LayoutInflater li = (LayoutInflater) LayoutInflater.from(this);
		ImageButton closeButton = (ImageButton) li.inflate(R.layout.custom_close_button, null);
		RelativeLayout.LayoutParams btnLayoutPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayoutPar.setMargins(0, AdUtils.dpToPx(10), AdUtils.dpToPx(10), 0);
		closeButton.setLayoutParams(btnLayoutPar);
		closeButton.setOnClickListener(this);
		this.container.addView(closeButton);
	}

	private void registerMessageHandlers()
	{
		// All three codes are handled the same way in onMessageArrive and are removed in
		// onDestroy.
		MessageCenter.getInstance().register(2037, this, 0);
		MessageCenter.getInstance().register(2059, this, 0);
		MessageCenter.getInstance().register(2060, this, 0);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Only the AdView path has an adView; on the content path this does nothing.
		if (this.adView != null)
		{
			this.adView.setActive(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		this.resumed = false;
		this.vastView.pause();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// A view that finished while the activity was hidden closes it here.
		if (this.vastView.isFinished())
		{
			this.closeAd();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		this.resumed = true;
		int width = AdUtils.getScreenWidth();
		int height = AdUtils.getScreenHeight();
		// The longer side always becomes the width: a 720 by 1280 screen gives setSize(1280, 720).
		int newWidth = width > height ? width : height;
		int newHeight = width > height ? height : width;
		this.vastView.setSize(newWidth, newHeight);
		if (!this.vastView.isFinished())
		{
			this.vastView.play();
		}
		else
		{
			this.closeAd();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Only the content path reports stats and touches the cache; the AdView path just hides
		// its view if showing.
		if (this.hasVastContent)
		{
			AdStats.onAdClosed(AdType.FULL_SCREEN);
			AdExchangeResponse adExchangeResponse = AdResponseHolder.getInstance().getCurrentResponse();
			if (adExchangeResponse != null)
			{
				// Records the played duration and the last event the view saw.
				final AdStatsRecord playbackRequest = this.createPlaybackRequest(adExchangeResponse.getAdInfo(), this.vastView.getPlayedDuration(),
						this.vastView.getLastEvent());
				AdStats.report(AdType.FULL_SCREEN, playbackRequest);
			}
			// Flushes queued events before the view is released.
			AdEventSender.getInstance().flush(AdType.FULL_SCREEN);
			this.vastView.release();
			if (adExchangeResponse != null && adExchangeResponse.getAdInfo().getCachedContent() != null)
			{
				AdCache.setCacheReady(AdType.FULL_SCREEN, false);
				AdCache.clearCache(AdType.FULL_SCREEN);
				// Schedules the full-screen cache task 1000 ms later so cached content is rebuilt
				// after being cleared.
				TaskScheduler.schedule(ScheduledTask.FULL_SCREEN_VAST_CACHE, 1000L);
			}
			// Clears the held response so later lookups see none for this ad.
			AdResponseHolder.getInstance().setCurrentResponse((AdExchangeResponse) null);
		}
		else if (this.adView != null && this.adView.isShowing())
		{
			this.adView.hide();
		}
		// Unregistered before super.onDestroy so no message reaches a destroyed activity.
		MessageCenter.getInstance().unregister(this);
		super.onDestroy();
	}

	private AdStatsRecord createPlaybackRequest(AdInfo vastData, int playDuration, VideoEvent eventType)
	{
		final AdStatsRecord playbackRequest = AdStats.createRecord(AdType.FULL_SCREEN, vastData.getNetwork().getType(), vastData.getAdUnitId(),
				vastData.getCreative().getCreativeId(), vastData.getCreative().getCampaignId(), AdSession.getInstance().getSessionId(), 0, vastData.getTier(),
				vastData.getPrice(), vastData.getCreative().getAdvertiser(), vastData.getCreative().getCategory(), playDuration, eventType, vastData.getRequestId(),
				vastData.getOrderId());

		return playbackRequest;
	}

	/*
	 * (non-Javadoc)
	 * @see core.MessageListener#onMessageArrive(core.MessageSource, android.os.Message)
	 */
	@Override
	public void onMessageArrive(MessageSource which, Message what)
	{
		// runOnUiThread runs the close task at once when already on the UI thread and posts it
		// otherwise.
		switch (what.what)
		{
		case 2037:
		case 2059:
		case 2060:
			this.runOnUiThread(new VastCloseTask(this));
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0)
	{
		// Only the close button registers this activity as its click listener.
		this.closeAd();
	}

	private void closeAd()
	{
		// Hides a showing AdView, then finishes; onDestroy does the remaining teardown.
		if (this.adView != null && this.adView.isShowing())
		{
			this.adView.hide();
		}
		this.finish();
	}

	private class VastViewListener implements VASTView.Listener
	{
		@Override
		public void onReady(VASTView vastView)
		{
			VASTActivity.this.progressBar.setVisibility(View.GONE);
			// If the activity is not resumed, onResume starts playback later.
			if (VASTActivity.this.resumed)
			{
				vastView.play();
			}
		}

		@Override
		public void onClicked(VASTView vastView)
		{
		}

		@Override
		public void onFinished(VASTView vastView)
		{
			VASTActivity.this.closeAd();
		}

		@Override
		public void onEvent(VASTView vastView, VideoEvent eventType)
		{
			// Sends nothing when no response is held. The record uses the view's played duration
			// and last event rather than the eventType argument.
			final AdExchangeResponse adExchangeResponse = AdResponseHolder.getInstance().getCurrentResponse();
			if (adExchangeResponse != null)
			{
				final AdStatsRecord playbackRequest = VASTActivity.this.createPlaybackRequest(adExchangeResponse.getAdInfo(),
						VASTActivity.this.vastView.getPlayedDuration(), VASTActivity.this.vastView.getLastEvent());
				AdEventSender.getInstance().send(playbackRequest.serialize(), AdType.FULL_SCREEN);
			}
		}

		@Override
		public void onError(VASTView vastView, VastError error)
		{
			VASTActivity.this.closeAd();
		}
	}
}
