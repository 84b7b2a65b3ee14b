package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galvidex.textfree.call.R;

/**
 * Playback seek bar that polls its ProgressSource through a Handler every 50 ms
 * while running, so keep the ProgressListener callbacks short.
 */
public class PSeekBar extends LinearLayout implements Handler.Callback {

	private SeekBar seekBar;
	
    /**
	 * The progress listener.
	 */
	private ProgressListener listener;
	
	/**
	 * Supplies the playback position and duration.
	 */
	private ProgressSource controller;
	
	/**
	 * The current polling state.
	 */
	private State state;
	
	private TouchDelegate touchDelegate;
	
	/*
	 * Polling state.
	 */
	enum State {
		STOPPED,
		RUNNING
	}
	
	/**
	 * Delivers the polling messages on the thread that created this view.
	 */
	private Handler handler = new Handler(this);
	
	/**
	 * Instantiates a new progress seekBar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public PSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflate attaches the seek_bar layout to this view, and the seekbar is looked up inside
		// it.
		LinearLayout layout = (LinearLayout) inflate(context, R.layout.seek_bar, this);
		seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
		// A range of 0-100 makes setConsumed fill the bar. updateProgress later replaces the max
		// with the source duration.
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
	}
	
	/**
	 * Sets the progress listener.
	 *
	 * @param listener the new progress listener
	 */
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sets the progress controller.
	 *
	 * @param controller the new progress controller
	 */
	public void setController(ProgressSource controller) {
		this.controller = controller;
	}
	
	/**
	 * Starts progress polling.
	 */
	public void start() {
		// Call only while stopped. Each call posts a message that reposts itself every 50 ms while
		// RUNNING.
		startPolling();
		installTouchDelegate();
	}
	
	/**
	 * Stops progress polling.
	 */
	public void stop() {
		// Only changes the state. An already queued message is handled once more and then not
		// reposted.
		state = State.STOPPED;
	}
	
	
	/**
	 * Sets the progress bar to its maximum.
	 */
	public void setConsumed() {
		seekBar.setProgress(seekBar.getMax());
	}
	
	/**
	 * Marks the seek bar as running and posts the first polling message.
	 */
	private void startPolling() {
		state = State.RUNNING;
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Update part of the UI so the user is displayed correctly the progress.
	 *
	 * @param position the position.
	 * @param duration the duration.
	 */
	private void updateProgress(int position, int duration) {
		// Max is set before progress, so position 3000 with duration 6000 shows half.
		seekBar.setMax(duration);
		seekBar.setProgress(position);
	}
	
	/**
	 * Install the delegate we'll use to redirect
	 * touch events everywhere in the seekbar.
	 */
	private void installTouchDelegate() {
		// Installed once: later starts keep the first hit rect. The parent must be a View by the
		// time start is called.
		if (touchDelegate == null) {
			touchDelegate = new TouchDelegate(computeHitRect(), seekBar);
			((View) getParent()).setTouchDelegate(touchDelegate);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Handler$Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				switch (state) {
					case RUNNING: {
						// With no listener or source, or while paused, the bar holds still but
						// polling continues.
						if (listener != null && controller != null) {
							if (controller.isPlaying()) {
								int position = controller.getPosition();
								int duration = controller.getDuration();
								updateProgress(position, duration);
								listener.onTick();
							}
						}
						handler.sendMessageDelayed(
							Message.obtain(handler, 1), 50);
						break;
					}
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * A listener to intercept user progress seeks.
	 */
	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		
		private SeekListener() {
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.widget.SeekBar$OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser && listener != null) {
				listener.onUserSeek(progress);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.SeekBar$OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stopping during a drag keeps ticks from moving the thumb under the finger.
			PSeekBar.this.stop();
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.SeekBar$OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Polling resumes only when a listener is set.
			if (null != listener) {
				PSeekBar.this.start();
			}
		}
	} 
	
	/**
	 * The Interface ProgressSource.
	 * 
	 * will monitor the current progress.
	 */
	public interface ProgressSource {
		
		/**
		 * Gets the position.
		 *
		 * @return the position.
		 */
		public int getPosition();
		
		/**
		 * Gets the duration.
		 *
		 * @return the duration.
		 */
		public int getDuration();
		
		/**
		 * Checks if is playing.
		 *
		 * @return true, if is playing
		 */
		public boolean isPlaying();
	}
	
	/**
	 * Listener interface to be notified of polling ticks and user seeks.
	 */
	public interface ProgressListener {
		
		/**
		 * Gets notified on each tick while playing.
		 */
		public void onTick();
		
		/**
		 * Gets notified on each user progress seeking.
		 *
		 * @param progress the progress
		 */
		public void onUserSeek(int progress);
	}
	
	private Rect computeHitRect() {
		Rect hitSeekBar = new Rect();
		Rect hitRow = new Rect();
		// A spec of 0 is UNSPECIFIED, so the width measured here is the natural width.
		measure(0, 0);
		getHitRect(hitSeekBar);
		((View) getParent()).getHitRect(hitRow);
		// The hit area spans the parent's full height and this view's measured width, starting at
		// x 0.
		return new Rect(0, hitRow.top, getMeasuredWidth(), hitRow.bottom);
	}
	
}
