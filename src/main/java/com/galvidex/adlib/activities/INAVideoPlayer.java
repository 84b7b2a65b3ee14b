/*
 * Plays one video ad full screen from intent extras. It uses a SurfaceView for the picture, a
 * spinner until the player is ready, a mute toggle and a close button. onCreate builds the views
 * and the MediaPlayer, starts asynchronous preparation, then reads tracker URL lists from a JSON
 * extra. onPrepared starts playback, which fires the start event and schedules a timer task that
 * fires quartile events from the playback position. The prepared, started, completed and released
 * flags gate the player calls, and releaseAndFinish is the shared teardown for close,
 * click-through, player error, setup failure and destroy.
 */
package com.galvidex.adlib.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import core.AdLogger;
import core.AdType;
import core.AdUtils;
import core.R;
import core.VideoEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple activity to play back a single video ad with mute and close buttons and tracking events.
 */
public class INAVideoPlayer extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener
{
	/**
	 * Set once in onCompletion; afterwards playback calls and the progress task do nothing.
	 */
	private boolean completed;
	/**
	 * Set in onPrepared; until then mute toggles and start/stop are ignored.
	 */
	private boolean prepared;
	/**
	 * Set after the player is released so surface callbacks, setMuted and the timer task stop
	 * touching it.
	 */
	private boolean released;
	/**
	 * Starts false, so the mute button is first drawn with the unmute drawable.
	 */
	private boolean muted;
	/**
	 * Distinguishes the first start (fires start, starts the timer) from later starts (fires
	 * resume).
	 */
	private boolean started;

	/**
	 * Next quartile to report, as a multiple of 25 percent; advanced only by ProgressTracker on
	 * the timer thread.
	 */
	private int quartileIndex;

	private AdType adType;
	/**
	 * Stays null if no JSON extra was given or it failed to parse; fireTrackingEvent then only
	 * logs.
	 */
	private HashMap<VideoEvent, List<String>> trackers;
	private MediaPlayer mediaPlayer;
	private RelativeLayout rootLayout;
	private String clickUrl;
	private SurfaceHolder surfaceHolder;
	private ProgressBar progressBar;

	private ImageButton muteButton;

	private SurfaceView surfaceView;

	/**
	 * Non-null only while a progress task is scheduled.
	 */
	private Timer progressTimer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Below API 16 the window fullscreen flag hides the status bar; newer versions use the
		// decor view's system UI flag.
		if (Build.VERSION.SDK_INT < 16)
		{
			// Hide the status bar.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		this.clickUrl = getIntent().getStringExtra("url");
		String videoUrl = getIntent().getStringExtra("video_url");
		this.adType = AdType.parseAdType(getIntent().getStringExtra("ad_type"));

		// buildLayout must run first because it creates rootLayout, which the buttons attach to,
		// and the MediaPlayer that prepareVideo configures.
		this.buildLayout();
		this.createMuteButton();
		this.createCloseButton();
		this.setContentView(this.rootLayout);
		this.prepareVideo(videoUrl);
		// MediaPlayer callbacks are delivered through the main looper, so onPrepared runs after
		// onCreate returns, and the start event sees these trackers.
		this.parseTrackers(getIntent().getStringExtra("extra_content"));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.releaseAndFinish();
	}

	/**
	 * Hides the spinner, cancels the quartile timer, stops playback if it is running, releases the
	 * player, marks it released and finishes the activity.
	 */
	private void releaseAndFinish()
	{
		this.progressBar.setVisibility(View.GONE);
		this.cancelProgressTimer();
		this.stopPlayback();
		this.mediaPlayer.release();
		// Set after release so later surface and timer callbacks skip the released player.
		this.released = true;
		this.finish();
	}

	private void buildLayout()
	{
		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.surfaceView = new SurfaceView(this);
		// Id 1 routes surface taps to the click-through case in onClick.
		this.surfaceView.setId(1);
		this.surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.surfaceView.setOnClickListener(this);
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
		// Below API 11 the holder needs the push-buffers type for the player to draw into it.
		if (Build.VERSION.SDK_INT < 11)
		{
			this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		this.rootLayout.addView(this.surfaceView);
		this.progressBar = new ProgressBar(this);
		this.progressBar.setIndeterminate(true);
		this.progressBar.setVisibility(View.VISIBLE);
		// Fixed 100 by 100 pixel spinner, centred over the video.
		RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(100, 100);
		pbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.rootLayout.addView(this.progressBar, pbLayoutParams);

		// Media player
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setOnCompletionListener(this);
		this.mediaPlayer.setOnErrorListener(this);
		this.mediaPlayer.setOnPreparedListener(this);
		this.mediaPlayer.setOnVideoSizeChangedListener(this);
		// Plays on the music stream, so the media volume setting applies.
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/**
	 * A null string leaves trackers null. A malformed string throws in the JSONObject constructor
	 * before the map exists, so trackers stays null. Absent keys give a null array from
	 * optJSONArray, which is passed to AdUtils.jsonArrayToList.
	 */
	private void parseTrackers(String jsonTrackers)
	{
		// parse json
		if (jsonTrackers != null)
		{
			try
			{
				JSONObject ext = new JSONObject(jsonTrackers);
				this.trackers = new HashMap<VideoEvent, List<String>>();
				// Only these six events get entries; resume, mute, unmute and close look up null
				// lists.
				List<String> clickTrackers = AdUtils.jsonArrayToList(ext.optJSONArray("Video_Click_Trackers"));
				this.trackers.put(VideoEvent.click, clickTrackers);
				List<String> startTrackerList = AdUtils.jsonArrayToList(ext.optJSONArray("Video_Start_Trackers"));
				this.trackers.put(VideoEvent.start, startTrackerList);
				List<String> firstQuartileList = AdUtils.jsonArrayToList(ext.optJSONArray("Video_First_Quartile_Trackers"));
				this.trackers.put(VideoEvent.firstQuartile, firstQuartileList);
				List<String> midQuartileList = AdUtils.jsonArrayToList(ext.optJSONArray("Video_Midpoint_Trackers"));
				this.trackers.put(VideoEvent.midpoint, midQuartileList);
				List<String> thirdQuartileList = AdUtils.jsonArrayToList(ext.optJSONArray("Video_Third_Quartile_Trackers"));
				this.trackers.put(VideoEvent.thirdQuartile, thirdQuartileList);
				List<String> finishList = AdUtils.jsonArrayToList(ext.optJSONArray("Video_Finish_Trackers"));
				this.trackers.put(VideoEvent.complete, finishList);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void createMuteButton()
	{
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.muteButton = (ImageButton) li.inflate(R.layout.custom_mute_button, null);
		this.muteButton.setImageDrawable(getResources().getDrawable(this.muted ? R.drawable.mute : R.drawable.unmute));
		RelativeLayout.LayoutParams btnLayoutPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnLayoutPar.setMargins(AdUtils.dpToPx(10), AdUtils.dpToPx(10), 0, 0);
		// Id 2 routes taps to the mute case in onClick.
		this.muteButton.setId(2);
		this.muteButton.setLayoutParams(btnLayoutPar);
		this.muteButton.setOnClickListener(this);
		this.muteButton.setVisibility(View.VISIBLE);
		this.rootLayout.addView(this.muteButton);
	}

	private void createCloseButton()
	{
		LayoutInflater li = (LayoutInflater) LayoutInflater.from(this);
		ImageButton closeButton = (ImageButton) li.inflate(R.layout.custom_close_button, null);
		RelativeLayout.LayoutParams btnLayoutPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnLayoutPar.setMargins(0, AdUtils.dpToPx(10), AdUtils.dpToPx(10), 0);
		closeButton.setLayoutParams(btnLayoutPar);
		closeButton.setOnClickListener(this);
		// Id 3 routes taps to the close case in onClick.
		closeButton.setId(3);
		this.rootLayout.addView(closeButton);
	}

	/**
	 * Any of the four exceptions from setDataSource or prepareAsync is logged and tears the
	 * activity down.
	 */
	private void prepareVideo(String videoUrl)
	{
		try
		{
			this.mediaPlayer.setDataSource(videoUrl);
			// Returns at once; the outcome arrives later through onPrepared or onError.
			this.mediaPlayer.prepareAsync();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			this.releaseAndFinish();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
			this.releaseAndFinish();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			this.releaseAndFinish();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			this.releaseAndFinish();
		}
	}

	/**
	 * Runs only between preparation and completion or release. In this class only onPrepared calls
	 * it, so normally only the first-start branch runs.
	 */
	private void startPlayback()
	{
		if (this.prepared && !this.completed && !this.released)
		{
			this.mediaPlayer.start();
			AdLogger.getInstance().log(AdLogger.Category.INA, "Video started");
			if (!this.started)
			{
				// The timer is created here because getDuration is valid only once the player is
				// prepared.
				this.startProgressTimer();
				this.fireTrackingEvent(VideoEvent.start);
				this.started = true;
			}
			else
			{
				this.fireTrackingEvent(VideoEvent.resume);
			}
		}
	}

	private void stopPlayback()
	{
		// The stop call is skipped unless the player is prepared, not completed, not released and
		// actually playing.
		if (this.prepared && !this.completed && !this.released)
		{
			if (this.mediaPlayer.isPlaying())
			{
				this.mediaPlayer.stop();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case 1:
			// Taps on the video are ignored when no click URL was passed in.
			if (!TextUtils.isEmpty(this.clickUrl))
			{
				this.fireTrackingEvent(VideoEvent.click);
				AdUtils.openUrl(this, this.clickUrl);
				releaseAndFinish();
			}
			break;
		case 2:
			setMuted(!this.muted);
			break;
		case 3:
			this.fireTrackingEvent(VideoEvent.close);
			releaseAndFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * @param shouldMute set to true to mute video output, set to false to unmute video output
	 */
	public void setMuted(boolean shouldMute)
	{
		// No-op before preparation, after release, or when already in the requested state, so
		// repeated calls fire no duplicate mute or unmute events.
		if (this.prepared && !this.released && this.muted != shouldMute)
		{
			this.muted = shouldMute;
			// Zero silences both channels; 1.0 restores full player volume.
			final float volume = shouldMute ? 0.0f : 1.0f;
			this.mediaPlayer.setVolume(volume, volume);
			this.muteButton.setImageDrawable(getResources().getDrawable(shouldMute ? R.drawable.mute : R.drawable.unmute));
			this.fireTrackingEvent(shouldMute ? VideoEvent.mute : VideoEvent.unmute);
		}
	}

	/**
	 * Always logs the event. When trackers were parsed, it logs the URL list if one exists and
	 * hands the list, possibly null, to AdUtils.fireTrackers under the event name. The progress
	 * task calls this from the timer thread.
	 */
	private void fireTrackingEvent(VideoEvent event)
	{
		AdLogger.getInstance().logForAdType(this.adType, "Video event: " + event.toString());
		if (this.trackers != null)
		{

			if (this.trackers.get(event) != null)
			{
				AdLogger.getInstance().logForAdType(this.adType, "Video event " + event.toString() + " URL list: " + this.trackers.get(event).toString());
			}
			AdUtils.fireTrackers(this.adType, event.toString(), this.trackers.get(event));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		if (!this.released)
		{
			AdLogger.getInstance().log(AdLogger.Category.INA, "Video surface created");
			// Attaches the activity's own holder, which is the same holder the callback was
			// registered on.
			this.mediaPlayer.setDisplay(this.surfaceHolder);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k)
	{
		AdLogger.getInstance().log(AdLogger.Category.INA, "Video surface changed");
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		if (!this.released)
		{
			// Detaches the display when the surface goes away, unless the player is already
			// released.
			this.mediaPlayer.setDisplay(null);
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
	{
		AdLogger.getInstance().log(AdLogger.Category.INA, "Video error: " + what);
		this.releaseAndFinish();
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		// The guard makes the complete event fire once. The mute button is hidden because volume
		// no longer matters.
		if (!this.completed)
		{
			this.completed = true;
			this.muteButton.setVisibility(View.GONE);
			this.fireTrackingEvent(VideoEvent.complete);
			AdLogger.getInstance().log(AdLogger.Category.INA, "Video completed");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		// INVISIBLE hides the spinner but keeps its layout slot.
		this.progressBar.setVisibility(View.INVISIBLE);
		this.prepared = true;
		AdLogger.getInstance().log(AdLogger.Category.INA, "Video prepared");
		startPlayback();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		AdLogger.getInstance().log(AdLogger.Category.INA, "Video size changed");
	}

	// Progress Timer
	private class ProgressTracker extends TimerTask
	{
		/**
		 * Last position read, in milliseconds.
		 */
		private int currentPosition;
		/**
		 * Duration captured when the timer started, in milliseconds.
		 */
		private int duration;

		public ProgressTracker(int duration)
		{
			this.duration = duration;
		}

		/**
		 * Runs every 250 ms on the Timer thread. Any exception from the player call or the
		 * division, including a zero duration, cancels the task. A position of 0 skips the tick.
		 * Integer percent example: position 5000 of 20000 gives 500000 / 20000 = 25.
		 */
		@Override
		public void run()
		{
			if (!INAVideoPlayer.this.released && !INAVideoPlayer.this.completed && INAVideoPlayer.this.started)
			{
				int progress;
				try
				{
					this.currentPosition = INAVideoPlayer.this.mediaPlayer.getCurrentPosition();
					if (this.currentPosition == 0)
					{
						return;
					}
					progress = this.currentPosition * 100 / this.duration;
				}
				catch (Exception e)
				{
					this.cancel();
					return;
				}
				// quartileIndex starts at 0, so the first tick with a nonzero position passes and
				// moves the index to 1 without firing. Each tick advances one step at most, so
				// crossing several thresholds at once fires them on successive ticks. Indices
				// above 3 fire nothing.
				if (progress >= INAVideoPlayer.this.quartileIndex * 25)
				{
					if (INAVideoPlayer.this.quartileIndex == 1)
					{
						INAVideoPlayer.this.fireTrackingEvent(VideoEvent.firstQuartile);
					}
					else if (INAVideoPlayer.this.quartileIndex == 2)
					{
						INAVideoPlayer.this.fireTrackingEvent(VideoEvent.midpoint);
					}
					else if (INAVideoPlayer.this.quartileIndex == 3)
					{
						INAVideoPlayer.this.fireTrackingEvent(VideoEvent.thirdQuartile);
					}
					INAVideoPlayer.this.quartileIndex++;
				}
			}
		}
	}

	/**
	 * Clearing the field makes repeated calls no-ops.
	 */
	private void cancelProgressTimer()
	{
		if (this.progressTimer != null)
		{
			this.progressTimer.cancel();
			this.progressTimer = null;
		}
	}

	private void startProgressTimer()
	{
		this.cancelProgressTimer();
		if (this.completed)
		{
			return;
		}
		this.progressTimer = new Timer();
		// Runs with no delay and a 250 ms period; the duration is read once here.
		this.progressTimer.scheduleAtFixedRate(new ProgressTracker(this.mediaPlayer.getDuration()), 0, 250);
	}
}
