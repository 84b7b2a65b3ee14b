/*
 * Horizontal scroll view that shows a single DragDropGrid and pages through it. It scrolls to page
 * index times its own measured width. A fling faster than 500 pixels per second moves one page,
 * and each page change is reported to an optional listener. The adapter, delete zone, click and
 * drag-state listeners are all passed straight to the inner grid, and the grid is given this view
 * as its pager controller. The constructors must call setupGestures before initGrid, and the
 * attribute constructors read the background attribute before either.
 */
package com.galvidex.textfree.call.ui.favorities.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import common.GridAdapter;
import common.GridTouchListener;
import common.OnPageChangedListener;
import common.PagerController;

public class PagedDragDropGrid extends HorizontalScrollView implements GestureDetector.OnGestureListener, PagerController {

    /**
     * Optional; scrollToPage skips the call when it is null.
     */
    private OnPageChangedListener pageChangedListener;

    public interface OnDragStateChangeListener {
        void onDragStateChanged(boolean dragEnabled);
    }

    /**
     * Its getCount() is used as the number of pages, so setAdapter must be called before nextPage
     * or hasNextPage.
     */
    private GridAdapter adapter;

    private DragDropGrid grid;

    private GestureDetector gestureDetector;
    /**
     * Not range-checked here; scrollToPage stores whatever index it is given.
     */
    private int currentPage = 0;
    private boolean needsRelayout = false;

    /**
     * Resource id read from android:background, or -1 when the attribute is absent.
     */
    private int backgroundResId;

    // Accessor used by the touch listener to forward events to the gesture detector
    public static GestureDetector getGestureDetector(PagedDragDropGrid grid) {
        return grid.gestureDetector;
    }

    public PagedDragDropGrid(Context context) {
        super(context);
        setupGestures();
        initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // readAttributes runs before initGrid so that the background id is known when the inner
        // grid is created.
        readAttributes(attrs);
        setupGestures();
        initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
        setupGestures();
        initGrid();
    }

    private void initGrid() {
        grid = new DragDropGrid(getContext());

        // The inner grid gets the same background that the scroll view itself takes from
        // android:background.
        if (backgroundResId != -1) {
            grid.setBackgroundResource(backgroundResId);
        }

        addView(grid);
    }

    private void readAttributes(AttributeSet attrs) {
        backgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        grid.setOnDragStateChangeListener(listener);
    }

    public void setupGestures() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        // In the layout editor no detector is created, so getGestureDetector returns null there.
        if (!isInEditMode()) {
            gestureDetector = new GestureDetector(getContext(), this);
        }

        setOnTouchListener(new GridTouchListener(this));
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks go to the inner grid rather than the scroll view; setClickListener below does the
        // same.
        grid.setOnClickListener(listener);
    }

    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);

        // The grid gets this view as its container, so it can call back into the paging methods.
        grid.setContainer(this);
    }

    public void setDeleteZone(DeleteDropZoneView deleteZone) {
        grid.setDeleteZone(deleteZone);
    }

    public void setClickListener(OnClickListener clickListener) {
        grid.setOnClickListener(clickListener);
    }

    public void resetGrid() {
        grid.reset();
    }

    public void scrollToPage(int index) {
        currentPage = index;

        // Target x is index times width: page 2 at a width of 720 px scrolls to 1440. Before the
        // first measure the width is 0, so the scroll goes to 0 even though currentPage is
        // updated. The listener is told about the change even when the page is the same.
        smoothScrollTo(currentPage * getMeasuredWidth(), 0);
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(PagedDragDropGrid.this, index);
        }
    }

    @Override
    public void previousPage() {
        // The new index is computed first, but it is used only when a page exists in that
        // direction.
        int newPage = currentPage - 1;

        if (hasPreviousPage()) {
            scrollToPage(newPage);
        }
    }

    @Override
    public void nextPage() {
        int newPage = currentPage + 1;

        if (hasNextPage()) {
            scrollToPage(newPage);
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void allowParentTouch() {
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void blockParentTouch() {
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean hasNextPage() {
        // With 3 pages and currentPage 2, 3 < 3 is false, so there is no next page.
        return (currentPage + 1) < adapter.getCount();
    }

    @Override
    public boolean hasPreviousPage() {
        return ((currentPage - 1) >= 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The flag is cleared before the page is restored, so the restore happens only once per
        // request even though it causes further layout passes.
        if (needsRelayout) {
            needsRelayout = false;
            restorePage();
        }
    }

    private void restorePage() {
        scrollToPage(currentPage);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // These callbacks report the event as not handled; only flings are used for paging.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative velocityX means the finger moved left, which goes to the next page. For
        // example, -800 moves to the next page, 800 to the previous one, and 300 is not handled.
        if (velocityX < -500) {
            nextPage();
            return true;
        } else if (velocityX > 500) {
            previousPage();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
