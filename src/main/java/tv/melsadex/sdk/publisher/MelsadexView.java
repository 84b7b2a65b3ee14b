/*
 * An ad content view that keeps most behaviour from its animated base class while controlling
 * collapse, expand and which height survives state saving. Heights given to
 * setContainerOptimalHeight and setVideoContainerOptimalHeight go into the inherited currentHeight
 * and videoViewHeight fields, and setExpanded applies them. The restorable flag is stored in the
 * saved bundle and decides whether the saved currentHeight entry is kept.
 */
package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import o.Logger;
import o.TouchListener;

import tv.melsadex.sdk.adContent.views.AnimatedAdContentView;

public class MelsadexView extends AnimatedAdContentView {

    private boolean restorable;

    public MelsadexView(Context context) {
        super(context);
    }

    public MelsadexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MelsadexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected Display display;

    private void updateDisplay() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * Only refreshes display from the window manager's default display; the base init is not
     * called.
     */
    @Override
    public void init() {
        updateDisplay();
    }

    @Override
    public FrameLayout getVideoContainer() {
        return super.getVideoContainer();
    }

    @Override
    public Float getRatio() {
        return super.getRatio();
    }

    @Override
    public void updateSize(View creative) {
        Logger.debug("MelsadexVideoView", "updateSize");
        super.updateSize(creative);
    }

    @Override
    public void setHeight(int height, int videoViewHeight) {
        super.setHeight(height, videoViewHeight);
    }

    /**
     * Does not resize the view by itself; the value takes effect on the next setExpanded.
     */
    public void setContainerOptimalHeight(int height) {
        currentHeight = height;
    }

    @Override
    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoContainerOptimalHeight(int videoContainerOptimalHeight) {
        videoViewHeight = videoContainerOptimalHeight;
    }

    public void setViewRestore(boolean restorable) {
        this.restorable = restorable;
    }

    @Override
    public void release() {
    }

    @Override
    public void setCollapsed() {
        this.setVisibility(View.INVISIBLE);
        setKeepScreenOn(false);
        // The view shrinks to a height of 1 while invisible, and currentHeight is left unchanged
        // so that setExpanded can restore the earlier size.
        super.setHeight(1, videoViewHeight);
    }

    @Override
    public void setExpanded() {
        this.setVisibility(View.VISIBLE);
        setKeepScreenOn(true);
        super.setHeight(currentHeight, videoViewHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        super.onRestoreInstanceState(savedState);
        if (savedState instanceof Bundle) {
            // A state that is not a Bundle leaves restorable unchanged, and a Bundle without the
            // key gives false.
            restorable = ((Bundle) savedState).getBoolean("restorableView");
        }
    }

    @Override
    protected Bundle saveState() {
        Bundle bundle =  super.saveState();
        bundle.putBoolean("restorableView", restorable);
        // A view that is not restorable has its "currentHeight" entry removed from the bundle, so
        // only restorable views carry their height across a save.
        if (!restorable) {
            bundle.remove("currentHeight");
        }
        return bundle;
    }

    @Override
    public void setTouchListener(ViewGroup viewGroup, TouchListener touchListener) {
        // nothing to do here
    }
}
