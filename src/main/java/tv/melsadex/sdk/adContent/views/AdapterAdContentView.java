/*
 * An ad view that works from the layout it was inflated from: onFinishInflate finds the video
 * container and controls among its own children, and updateSize always measures against the view
 * given to setContainerView. Touch tracking goes through a single TouchHandler that is reused.
 * Expansion starts with the video container hidden, and setExpanded makes it visible again.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import core.TouchHandler;
import core.TouchListener;
import core.ResourceUtils;

/**
 * Ad content view that takes its video container and controls from its own inflated layout
 * and sizes itself against a container view.
 **/
public class AdapterAdContentView extends AnimatedAdContentView {

    protected ViewGroup containerView;
    protected TouchHandler touchHandler;

    public AdapterAdContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdapterAdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterAdContentView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Repeats the density and gravity setup after inflation.
        super.init();
        setVisibility(View.VISIBLE);

        videoContainer = (FrameLayout) findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
        setControlViews(this);
    }

    @Override
    public void reset(boolean reconnect) {
        super.reset(reconnect);
        if (getAnimation() != null) {
            //removes the animation listener
            getAnimation().setAnimationListener(null);
            //removes the animation from this view
            clearAnimation();
        }
    }

    /**
     * Clears the layout listener and the video container reference.
     */
    @Override
    public void release() {
        // Unlike the base release, this keeps the display layout, leaves viewInflated unchanged
        // and keeps the view in its parent.
        layoutListener = null;
        videoContainer = null;
    }

    // ------- Setters --------- //
    public void setContainerView(ViewGroup cont) {
        containerView = cont;
    }

    @Override
    public void updateSize(View screenLocation) {
        // The argument is ignored; the height is always limited by containerView, and a null
        // container skips that limit.
        super.updateSize(containerView);
    }

    @Override
    public void setTouchListener(final ViewGroup vg, final TouchListener listener) {
        // An existing handler only swaps its listener, so vg is used only when the first handler
        // is created.
        if (touchHandler != null) {
            touchHandler.setListener(listener);
        } else {
            touchHandler = new TouchHandler(vg, listener);
        }
    }

    @Override
    public void stopTouchTracking() {
        if (touchHandler != null) {
            touchHandler.stop();
        }
    }

    @Override
    public void setExpanded() {
        videoContainer.setVisibility(View.VISIBLE);
        super.setExpanded();
    }

    @Override
    protected boolean shouldHideContainer() {
        // Makes animateExpand hide the video container while the view grows.
        return true;
    }
}
