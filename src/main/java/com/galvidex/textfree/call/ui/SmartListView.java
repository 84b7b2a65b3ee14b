package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Smart List View which is accurate to keep the position for the last item.
 *
 */
public class SmartListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Index of the last visible item. It is recorded only while the user scrolls, or set by
	 * refreshLastPosition.
	 */
	private int lastPosition;
	
	private int scrollState;
	
	public SmartListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}
	
	public SmartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}
	
	public SmartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		setOnScrollListener(this);
		this.scrollState = scrollState;
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// e.g. first item 10 with 5 visible gives 14.
		int last = firstVisibleItem + visibleItemCount - 1;
		// Only touch scrolls and flings update it, so onScroll calls caused by layout leave it
		// alone.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) { // i.e. TOUCH_SCROLL, FLING
			lastPosition = last;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Re-scrolls only when the user was at the end, e.g. after the list shrinks or grows.
		if (lastPosition == (getCount() - 1)) { // when on last position, force the list view to re-scroll
			scheduleScrollToLast();             // if the view has changed sizes
		}
	}

	/**
	 * Invoke the ScrollRunnable to re-scroll at the ListView to the lastPosition.
	 */
	public void scheduleScrollToLast() {
		// The position is captured now. The 300 ms delay lets the new layout settle first.
		this.postDelayed(new ScrollRunnable(lastPosition), 300);
	}
	
	/**
	 * Read the last position again and immediately refresh the list view.
	 */
	public void refreshLastPosition() {
		if (getCount() != 0) {
			int last = getCount() - 1;
			// Avoids scheduling a scroll when the end is already the recorded position.
			if (lastPosition != last) { // mustn't scheduleScrollToLast if the lastPosition is already the last one...
				lastPosition = last;
				scheduleScrollToLast(); // re-scroll to the current last record
			}
		} else { // meaning the data-set was cleared
			lastPosition = 0;
		}
	}
	
	/**
	 * Called through the {@link #scheduleScrollToLast()} for finally invoking the scroll to the last position.
	 */
	class ScrollRunnable implements Runnable {
		
		private int position;
		
		ScrollRunnable(int position) {
			this.position = position;
		}
		
		@Override
		public void run() {
			// Items may be removed during the delay, so an index past the end is skipped.
			if (getCount() > position) {
				setSelection(position);
			}
		}
	}
	
}
