package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

import common.TimestampAnimationListener;

/**
 * This class encompasses all common features of the animated (fading timestamp) conversation view list items.
 * 
 */
public abstract class AbstractConversationItemAnimatedTimestamp extends LinearLayout {

	/**
	 * Enumeration of possible visibility states of the inner timestamp object.
	 */
	public static enum TimestampState {
		VISIBLE, INVISIBLE, FADING
	};

	/**
	 * Animation instance for fading out the timestamp in the background.
	 */
	private Animation fadeOutAnimation;

	/**
	 * Location to store the current visibility state.
	 */
	private TimestampState visibilityState;

	/**
	 * Set when a running fade animation has been cancelled.
	 */
	private boolean fadeCancelled;
	
	/**
	 * Timestamp object.
	 */
	public TextView timestamp;

	public AbstractConversationItemAnimatedTimestamp(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This initAnimation is private, so subclass methods of the same name never replace it. It
		// always runs, and theirs must be called separately.
		initAnimation();
	}

	private void initAnimation() {
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		// The listener gets this view so it can change its state through the static accessors
		// below.
		fadeOutAnimation.setAnimationListener(new TimestampAnimationListener(this));
	}

	/**
	 * Updates the visibility of the timestamp object contained by the item view according to its state.
	 * 
	 */
	protected void updateVisibility() {
		// visibilityState starts null, so nothing changes until a state is set.
		Animation a = timestamp.getAnimation();
		if (visibilityState == TimestampState.VISIBLE) {
			if (a != null && !a.hasEnded()) {
				// Set before cancel so the listener can tell a cancelled fade from one that
				// finished.
				fadeCancelled = true;
				a.cancel();
				a.reset();
			}
			timestamp.setVisibility(View.VISIBLE);
		} else if (visibilityState == TimestampState.INVISIBLE) {
			timestamp.setVisibility(View.INVISIBLE);
		} else if (visibilityState == TimestampState.FADING) {
			// A fade already running is left alone rather than restarted.
			if (a == null || !a.hasStarted() || a.hasEnded()) {
				timestamp.startAnimation(fadeOutAnimation);
			}
		}
	}

	/**
	 * Makes the timestamp visible, and starts the fade out animation.
	 * 
	 */
	public void flashTimestamp() {
		// VISIBLE first stops any running fade and shows the timestamp, then FADING starts a fresh
		// fade.
		visibilityState = TimestampState.VISIBLE;
		updateVisibility();
		visibilityState = TimestampState.FADING;
		updateVisibility();
	}

	/**
	 * Set the visibility of the timestamp according to whether the list is scrolling or not. If the list is scrolling, the timestamp
	 * should be visible, if it is not, it should fade out.
	 * 
	 */
	public void setTimestampVisibilityByScrollingState(boolean isScrolling) {
		// Only records the state. updateVisibility applies it. When not scrolling, INVISIBLE and
		// FADING stay as they are.
		if (isScrolling) {
			visibilityState = TimestampState.VISIBLE;
		} else if (visibilityState == TimestampState.VISIBLE) {
			visibilityState = TimestampState.FADING;
		}
	}

	public static TimestampState setVisibilityState(AbstractConversationItemAnimatedTimestamp view, TimestampState state) {
		view.visibilityState = state;
		return state;
	}

	public static boolean isFadeCancelled(AbstractConversationItemAnimatedTimestamp view) {
		return view.fadeCancelled;
	}

	public static boolean setFadeCancelled(AbstractConversationItemAnimatedTimestamp view, boolean fadeCancelled) {
		view.fadeCancelled = fadeCancelled;
		return fadeCancelled;
	}

}
