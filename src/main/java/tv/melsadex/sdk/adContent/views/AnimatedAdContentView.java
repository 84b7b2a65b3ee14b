/*
 * Adds animated expansion and collapse on top of AdContentView. The collapsed state keeps the view
 * 1 pixel tall with collapsedVisibility, and the expanded state applies the currentHeight and
 * videoViewHeight computed by updateSize. setViewHierarchy inflates the ad layout into this view
 * and binds its controls, while setRatio and onWidthChanged recompute the sizes and apply them
 * when no animation is running. Both animations run for 700 ms, the value getAnimationDuration
 * reports.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import core.Logger;
import core.ExpandAnimation;
import core.CollapseAnimation;
import core.ResetAnimationListener;
import core.ResourceUtils;

/**
 * Ad content view that expands and collapses with an animation.
 **/
public abstract class AnimatedAdContentView extends AdContentView {

    /**
     * Set by setViewHierarchy and cleared by release.
     */
    protected boolean viewInflated = false;

    /**
     * Visibility used while collapsed; with INVISIBLE the view keeps its layout space.
     */
    protected int collapsedVisibility = View.INVISIBLE;

    public AnimatedAdContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimatedAdContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedAdContentView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the ad layout into this view and binds the video container and the control views.
     */
    public void setViewHierarchy() {
        setVisibility(collapsedVisibility);
        setKeepScreenOn(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the layout into this view, so the returned container is this view itself.
        ViewGroup container = (ViewGroup) inflater.inflate(ResourceUtils.getIdentifier(getContext(),"layout", "melsadex_ad_view"), this);

        videoContainer = (FrameLayout) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
        setControlViews(container);
        requestLayout();

        viewInflated = true;
    }

    @Override
    public void setFullScreenViewHierarchy() {
        Logger.w("AnimatedNativeVideoLay", "setFullScreenViewHierarchy is not implemented for this layout");
    }

    /**
     * Starts at 0, which matches neither portrait nor landscape, so the first call always
     * recomputes.
     */
    private int lastOrientation;

    /**
     * Also recomputes the size when the orientation has changed
     */
    @Override
    public void onWidthChanged() {
        super.onWidthChanged();
        if (lastOrientation == getOrientation()) return;
        lastOrientation = getOrientation();

        boolean isLandscape = lastOrientation == Configuration.ORIENTATION_LANDSCAPE;
        if (ratio == null) return;
        // Portrait-shaped videos (ratio below 0.95) are flagged only in landscape; wider videos
        // are never flagged.
        if (ratio < 0.95f) {
            portraitInLandscape = isLandscape;
        } else {
            portraitInLandscape = false;
        }
        updateSize(null);
    }

    public void setCollapsed() {
        setVisibility(collapsedVisibility);
        setKeepScreenOn(false);
        // Keeps the view 1 pixel tall rather than 0, since setHeight drops calls where both
        // heights are 0.
        int viewContainerHeight = 1;
        super.setHeight(viewContainerHeight, videoViewHeight);
    }

    public void setExpanded() {
        setKeepScreenOn(true);
        setVisibility(View.VISIBLE);
        super.setHeight(currentHeight, videoViewHeight);
    }

    /**
     * Start animating height resizing from Disable Ad size to Enable Ad size.
     */
    public void animateExpand(final Animation.AnimationListener listener) {
        setVisibility(VISIBLE);
        boolean shouldHideContainer = shouldHideContainer();
        // The container's visibility is set before the animation starts, and the choice is passed
        // on to ExpandAnimation.
        if (shouldHideContainer) {
            videoContainer.setVisibility(INVISIBLE);
        } else {
            videoContainer.setVisibility(VISIBLE);
        }

        Animation animation = new ExpandAnimation(this, shouldHideContainer);
        animation.setDuration(700L);
        animation.setAnimationListener(listener);
        startAnimation(animation);

        final View view = getRootView();
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Start animating height resizing from Enable Ad size to Disable size.
     */
    public void animateCollapse(final Animation.AnimationListener listener) {
        // Hides the controls through setControlVisibility, which does nothing unless a subclass
        // overrides it.
        setControlVisibility(INVISIBLE);
        Animation animation = new CollapseAnimation(this);
        animation.setDuration(700L);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    protected boolean shouldHideContainer() {
        return false;
    }

    public int getAnimationDuration() {
        return 700;
    }

    @Override
    public void updateSize(View screenLocation) {
        super.updateSize(screenLocation);
    }

    @Override
    public void setRatio(float videoRatio) {
        super.setRatio(videoRatio);
        updateSize(null);
        // Applies the new sizes only when no animation is running and the view is expanded; a
        // collapsed view at 1 pixel or one not yet laid out is left alone.
        if (getAnimation() == null && getHeight() > 1) {
            setHeight(currentHeight, videoViewHeight);
        }
    }

    public boolean hasValidSize() {
        // A videoViewHeight of 0 still counts as valid, but currentHeight must be positive.
        return videoViewHeight >= 0 && currentHeight > 0;
    }

    public boolean isViewInflated() {
        return viewInflated;
    }

    private int lastWidth;

    /**
     * Notifies the layout listener when the width has changed
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Only width changes reach the listener; height changes, such as those during expand and
        // collapse, are ignored.
        if (lastWidth == getWidth()) return;
        lastWidth = getWidth();
        if (layoutListener != null) layoutListener.onSizeChanged();
    }

    @Override
    public void reset(boolean reconnect) {
        super.reset(reconnect);
        // The listener is swapped for a ResetAnimationListener before the animation is cleared, so
        // that listener, not the caller's, gets any end callback.
        if (getAnimation() != null) {
            //replaces the animation listener
            getAnimation().setAnimationListener(new ResetAnimationListener(this));
            //removes the animation from this view
            clearAnimation();
        }
    }

    /**
     * Releases listeners and references and removes this view from its parent.
     */
    @Override
    public void release() {
        super.release();
        // Marks the view as needing setViewHierarchy again before it is reused.
        viewInflated = false;
    }
}
