/*
 * Ad view placed inside a scrolling layout. attachTo must be called first: it runs the base init,
 * then either wraps a ScrollView's content in a new vertical LinearLayout with this view on top,
 * or adds this view directly to the given group and keeps the separately passed ScrollView. That
 * ScrollView is what updateSize measures against. Touch handling goes through one lazily created
 * TouchController that is refreshed on every size change.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import internal.ScrollResetListener;
import internal.TouchCallback;
import internal.TouchController;

public class ScrollViewAdContentView extends AnimatedAdContentView {
    public static final String TAG = ScrollViewAdContentView.class.getSimpleName();
    protected int lastVisibleOffset;
    protected ScrollView scrollView;
    protected TouchController touchListener;

    public ScrollViewAdContentView(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * When viewGroup is not a ScrollView it must already have layout params, since its width and
     * height are rewritten in place.
     */
    public void attachTo(ViewGroup viewGroup, ScrollView scrollView) {
        super.init();
        // A ScrollView holds a single child, so this view and the existing children move into one
        // vertical LinearLayout that becomes its only child; the scrollView argument is ignored in
        // this branch.
        if (viewGroup instanceof ScrollView) {
            LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and orientation 1 is VERTICAL: full
            // width, height wrapping a column.
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            linearLayout.setOrientation(1);
            // Added before the moved children, so the ad sits above the existing content.
            linearLayout.addView(this);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                viewGroup.removeView(childAt);
                linearLayout.addView(childAt);
            }
            viewGroup.removeAllViews();
            viewGroup.addView(linearLayout);
            this.scrollView = (ScrollView) viewGroup;
            return;
        }
        // The group becomes full width with wrap-content height, and this view is appended after
        // its existing children.
        viewGroup.getLayoutParams().height = -2;
        viewGroup.getLayoutParams().width = -1;
        viewGroup.addView(this);
        viewGroup.requestLayout();
        this.scrollView = scrollView;
    }

    @Override
    public void updateSize(View view) {
        // Ignores the argument and measures against the stored ScrollView, which is null before
        // attachTo.
        super.updateSize(this.scrollView);
    }

    @Override
    public void onWidthChanged() {
        super.onWidthChanged();
        // Only records the orientation value when it differs from the last one seen; nothing else
        // reacts to the change here.
        if (this.lastVisibleOffset == getOrientation()) {
            return;
        }
        this.lastVisibleOffset = getOrientation();
    }

    @Override
    public void setTouchListener(ViewGroup viewGroup, TouchCallback touchCallback) {
        if (this.touchListener != null) {
            this.touchListener.setCallback(touchCallback);
        } else {
            this.touchListener = new TouchController(viewGroup, touchCallback);
        }
    }

    @Override
    public void clearTouchListener() {
        if (this.touchListener != null) {
            this.touchListener.clear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.touchListener != null) {
            // Refreshes the touch controller after a resize; does nothing until setTouchListener
            // has run.
            this.touchListener.refresh();
        }
    }

    @Override
    public void reset(boolean isRecycleView) {
        super.reset(isRecycleView);
        // The reset listener is put on the running animation before clearing it, so any end
        // callback triggered by the clear goes to that listener instead of the previous one.
        if (getAnimation() != null) {
            getAnimation().setAnimationListener(new ScrollResetListener(this));
            clearAnimation();
        }
    }
}
