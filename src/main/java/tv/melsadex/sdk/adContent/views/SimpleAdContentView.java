/*
 * Ad view without touch handling that builds a full-screen layout on demand:
 * setFullScreenViewHierarchy inflates the full-screen layout into this view, sizes it to fill a
 * FrameLayout or AbsListView parent, and binds the controls to the view itself. The inflated flag
 * is set at the start of inflation and cleared again on release.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import internal.Logger;
import internal.TouchCallback;
import internal.ResourceUtils;

public class SimpleAdContentView extends AdContentView {
	protected boolean inflated = false;

	public SimpleAdContentView(Context context) {
		super(context);
	}

	@Override
	public void setTouchListener(ViewGroup viewGroup, TouchCallback touchCallback) {
	}

	@Override
	public void clearTouchListener() {
	}

	/**
	 * Inflates the full screen layout.
	 *
	 * @param controlView {@code true} to bind the controls to this view, {@code false} to bind them to the video container
	 */
	private void inflateFullScreen(boolean controlView) {
		// Set before any inflation work; release clears it.
		inflated = true;
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Layout params must match the parent's type; with any other parent, or none, the existing
		// params are kept and only a message is logged.
		if (getParent() instanceof FrameLayout) {
			setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else if (getParent() instanceof AbsListView) {
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			Logger.info("SimpleNativeVideoLayout", "Setting default LayoutParams for Melsadex View, cloud be that the parent view is not supported");
		}
		setVisibility(VISIBLE);
		setKeepScreenOn(true);
		if (controlView) {
			layoutInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "melsadex_ad_fullscreen_view"), this);
		} else {
			layoutInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "melsadex_ad_fullscreen_view"), this);
		}
		// The video container is looked up after inflation so it can be passed to setControlViews
		// when the controls bind to it.
		videoContainer = (FrameLayout) findViewById(ResourceUtils.getResourceId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));

		if (controlView) {
			setControlViews(this);
		} else {
			setControlViews(videoContainer);
		}

		requestLayout();
	}

	@Override
	public void release() {
		super.release();
		inflated = false;
	}

	@Override
	public void setFullScreenViewHierarchy() {
		inflateFullScreen(true);
	}
}
