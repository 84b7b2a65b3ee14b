/*
 * Native ad view laid over a WebView and positioned over a placeholder that the page script
 * reserves through a NativeWebViewProxy. init creates and sets up the proxy with this view as its
 * listener; until onJsReady is called, insert and show requests are only remembered and replayed
 * later. Each onPlaceholderUpdated call stores the placeholder rectangle, adds this view to a
 * FrameLayout or RelativeLayout ancestor of the WebView on first use or repositions it, and
 * notifies the layout listener once. Expand and collapse go through the proxy, whose start
 * callbacks run the base animations, while WebView scrolling moves the view by translation or
 * margins.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import internal.CollapseListener;
import internal.ExpandListener;
import internal.Logger;
import internal.RefreshMaxHeightTask;
import internal.TouchCallback;
import internal.TouchController;

import tv.melsadex.sdk.adContent.views.webview.NativeViewProxyListener;
import tv.melsadex.sdk.adContent.views.webview.NativeWebViewProxy;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.utils.MelsadexError;

public class WebViewAdContentView extends AnimatedAdContentView implements NativeViewProxyListener {
    private static final String TAG = WebViewAdContentView.class.getSimpleName();
    public Animation.AnimationListener hideListener;
    /**
     * When set, findParentGroup returns it instead of searching the WebView's ancestors.
     */
    public ViewGroup parentOverride;
    /**
     * Optional group that receives forwarded touch events and, when set, supplies the height for
     * the max-height computation.
     */
    public ViewGroup touchContainer;
    public Animation.AnimationListener showListener;
    /**
     * Last orientation value seen, so a delayed max-height update is scheduled only on a change.
     */
    protected int lastOffset;
    protected TouchCallback touchCallback;
    protected TouchController touchListener;
    private MelsadexConfiguration configuration;
    private int placeholderTop;
    private float lastTouchY;
    /**
     * Set when a show is asked for before the script is ready, or through the static setter;
     * consumed on the next placeholder update.
     */
    private boolean showOnInsertRequested;
    private int placeholderLeft;
    /**
     * True once the script side reports ready; placeholder calls to the proxy are made only after
     * that.
     */
    private boolean jsReady;
    /**
     * Makes layoutListener.onReady fire only once until the next reset or release.
     */
    private boolean readyNotified;
    /**
     * Set after the first placeholder update and cleared by release; gates canExpand and selects
     * update over insert.
     */
    private boolean placeholderInserted;
    private boolean noSlotAvailable;
    private NativeWebViewProxy proxy;
    private int placeholderWidth;
    private int placeholderHeight;
    /**
     * An insert asked for before the script was ready, replayed by onJsReady.
     */
    private boolean insertRequested;
    private WebView webView;

    public WebViewAdContentView(Context context) {
        super(context);
    }

    // Accessors used by the animation and task classes
    public static String getLogTag() {
        return TAG;
    }

    public static NativeWebViewProxy getProxy(WebViewAdContentView webViewAdContentView) {
        return webViewAdContentView.proxy;
    }

    /**
     * Returns the value it stored so callers can use the assignment as an expression.
     */
    public static boolean setShowOnInsertRequested(WebViewAdContentView webViewAdContentView, boolean z) {
        webViewAdContentView.showOnInsertRequested = z;
        return z;
    }

    public static void requestMaxHeightUpdate(WebViewAdContentView webViewAdContentView) {
        webViewAdContentView.updateMaxHeight();
    }

    /**
     * Must run before any placeholder, ratio or release call, since those methods call the proxy
     * directly; viewGroup becomes the touch container and viewGroup2 the parent override.
     */
    public void init(WebView webView, MelsadexConfiguration melsadexConfiguration, WebViewClient webViewClient, ViewGroup viewGroup, ViewGroup viewGroup2) {
        super.init();
        this.webView = webView;
        this.configuration = melsadexConfiguration;
        this.jsReady = false;
        this.lastOffset = getOrientation();
        this.touchContainer = viewGroup;
        this.parentOverride = viewGroup2;
        // Full width and wrap-content height; the real width and position come later from the
        // placeholder rectangle.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        setClipChildren(true);
        this.proxy = new NativeWebViewProxy(this.webView, this, this.configuration, webViewClient);
        this.proxy.setProxyListener(this);
        setupProxy();
        // The placement id is passed as the proxy selector only when a configuration with a
        // placement id was given.
        if (!(this.configuration == null || this.configuration.placementId == null)) {
            this.proxy.setSelector(this.configuration.placementId);
        }
    }

    private void setupProxy() {
        this.proxy.setup();
    }

    /**
     * Arguments are the placeholder's left, top, width and height; nothing happens while
     * portraitInLandscape is set.
     */
    private void setViewLayoutParams(int i, int i2, int i3, int i4) {
        if (!this.portraitInLandscape) {
            Logger.info(TAG, "given : top:" + i2 + " width:" + i3 + " height:" + i4);
            this.currentHeight = i4;
            this.videoViewHeight = i4;
            getMarginLayoutParams().leftMargin = i;
            getLayoutParams().width = i3;
            // The video area is the placeholder height minus the controls, e.g. a height of 400
            // with 80 of controls leaves 320.
            this.videoViewHeight -= getControlsHeight();
            // API 11 and up moves the view by translation without a layout change; older versions
            // fall back to a top margin.
            if (Build.VERSION.SDK_INT >= 11) {
                setTranslationY((float) i2);
            } else {
                getMarginLayoutParams().topMargin = i2;
            }
            // A height of 1 matches the minimum placeholder height set in onPlaceholderUpdated; in
            // that state with an empty video container the heights are pushed through setHeight
            // directly.
            if (getHeight() == 1 && this.videoContainer.getHeight() == 0) {
                setHeight(getHeight(), this.videoViewHeight);
            }
            requestLayout();
            Logger.info(TAG, "setViewLayoutParams width: " + i3 + " height: " + i4 + " left: " + i + " top: " + i2 + " mMediaContainerOptimalHeight: " + this.videoViewHeight + " mOptimalHeight" + this.currentHeight);
            if (this.layoutListener != null) {
                this.layoutListener.onLayoutChanged();
            }
        }
    }

    // Walks up to the closest FrameLayout or RelativeLayout that is not a ScrollView
    private ViewGroup findParentGroup(ViewGroup viewGroup) {
        // The parent is read before the override check, so viewGroup must not be null even when
        // parentOverride is set.
        ViewGroup viewGroup2 = (ViewGroup) viewGroup.getParent();
        if (this.parentOverride != null) {
            return this.parentOverride;
        }
        if (viewGroup2 == null) {
            return null;
        }
        // Keeps climbing while the group is neither FrameLayout nor RelativeLayout, or is a
        // ScrollView, which is itself a FrameLayout; e.g. WebView in LinearLayout in FrameLayout
        // yields the FrameLayout, and reaching a group without parent yields null.
        for (; (!(viewGroup2 instanceof FrameLayout) && !(viewGroup2 instanceof RelativeLayout)) || (viewGroup2 instanceof ScrollView); viewGroup2 = (ViewGroup) viewGroup2.getParent()) {
            if (viewGroup2.getParent() == null) {
                return null;
            }
        }
        return viewGroup2;
    }

    private void updateMaxHeight() {
        // Does nothing before the script is ready.
        if (this.jsReady) {
            int i = 0;
            // Uses the WebView height when there is no touch container, otherwise the touch
            // container's, else 0; e.g. height 1200 with heightScale 2 and density 2 gives 600,
            // sent as 300.
            if (this.webView != null && this.touchContainer == null) {
                i = (int) (this.webView.getHeight() / this.heightScale);
            } else if (this.touchContainer != null) {
                i = (int) (this.touchContainer.getHeight() / this.heightScale);
            }
            this.proxy.setMaxHeight((int) (i / this.density));
        }
    }

    @Override
    public void onWidthChanged() {
        super.onWidthChanged();
        // lastOffset changes only here, so an orientation change seen before the script is ready
        // is still caught on the first width change afterwards.
        if (this.jsReady && this.lastOffset != getOrientation()) {
            this.lastOffset = getOrientation();
            scheduleMaxHeightUpdate();
        }
    }

    @Override
    public boolean canExpand() {
        return this.placeholderInserted;
    }

    @Override
    public void setTouchListener(ViewGroup viewGroup, TouchCallback touchCallback) {
        // Unlike the other views, a new TouchController is created on every call.
        this.touchListener = new TouchController(viewGroup, touchCallback);
        this.touchCallback = touchCallback;
    }

    @Override
    public void clearTouchListener() {
        // setTouchListener must have run before this, since touchListener is used directly.
        this.touchCallback = null;
        this.touchListener.clear();
    }

    @Override
    public void updateSize(View view) {
        // Only records the WebView height as parentHeight; the argument is ignored and nothing is
        // laid out.
        if (this.webView != null) {
            this.parentHeight = this.webView.getHeight();
        }
    }

    @Override
    public void setRatio(float f) {
        super.setRatio(f);
        // The controls height is passed to the proxy divided by density, alongside the ratio.
        this.proxy.setRatio(f, (int) (getControlsHeight() / this.density));
    }

    @Override
    public void animateExpand(Animation.AnimationListener animationListener) {
        // Expand only asks the page to show the placeholder; the base expand animation starts
        // later from onPlaceholderStartShow, and the stored listener is what onPlaceholderUpdated
        // passes on a deferred show.
        showPlaceholder(true);
        this.showListener = animationListener;
    }

    @Override
    public void animateCollapse(Animation.AnimationListener animationListener) {
        hidePlaceholder(true);
        this.hideListener = animationListener;
    }

    public void insertOrUpdatePlaceholder() {
        // Before the script is ready the request is remembered, and if the proxy already reported
        // no slot the error is reported again.
        if (!this.jsReady) {
            if (this.noSlotAvailable && this.layoutListener != null) {
                this.layoutListener.onError(MelsadexError.NoSlotAvailable);
            }
            this.insertRequested = true;
        } else if (this.placeholderInserted) {
            this.proxy.updatePlaceholder((int) (getControlsHeight() / this.density));
        } else {
            this.proxy.insertPlaceholder();
        }
    }

    public void showPlaceholder(boolean z) {
        // Before ready the show is deferred to the next placeholder update; z picks an animated
        // show over an instant one with duration 0.
        if (!this.jsReady) {
            this.showOnInsertRequested = true;
        } else if (z) {
            this.proxy.showPlaceholder(getAnimationDuration());
        } else {
            this.proxy.showPlaceholder(0);
        }
    }

    public void hidePlaceholder(boolean z) {
        // Hide requests made before the script is ready are dropped, not deferred.
        if (this.jsReady) {
            if (z) {
                this.proxy.hidePlaceholder(getAnimationDuration());
            } else {
                this.proxy.hidePlaceholder(0);
            }
        }
    }

    public void removePlaceholder() {
        if (this.jsReady) {
            this.proxy.removePlaceholder();
        }
    }

    public boolean hasPlaceholder() {
        return this.placeholderInserted;
    }

    @Override
    public void reset(boolean z) {
        // Clears per-load flags while showOnInsertRequested and placeholderInserted survive; when
        // z is false the placeholder is hidden instantly.
        super.reset(z);
        Logger.info(TAG, "resetView");
        this.readyNotified = false;
        this.insertRequested = false;
        this.noSlotAvailable = false;
        this.showListener = null;
        this.hideListener = null;
        if (!z) {
            hidePlaceholder(false);
        }
    }

    @Override
    public void release() {
        super.release();
        // The placeholder is removed through the proxy before the proxy is cleaned.
        removePlaceholder();
        this.readyNotified = false;
        this.insertRequested = false;
        this.proxy.clean();
        this.noSlotAvailable = false;
        this.showOnInsertRequested = false;
        this.touchCallback = null;
        this.placeholderInserted = false;
        this.placeholderHeight = 0;
        this.placeholderWidth = 0;
        this.placeholderTop = 0;
        this.placeholderLeft = 0;
        this.showListener = null;
        this.hideListener = null;
    }

    @Override
    public void onJsReady() {
        // Set first because updateMaxHeight and insertOrUpdatePlaceholder both skip or defer their
        // work while it is false.
        this.jsReady = true;
        Logger.info(TAG, "onJsReady");
        updateMaxHeight();
        if (this.insertRequested) {
            Logger.info(TAG, "insertPlaceholder");
            insertOrUpdatePlaceholder();
        }
    }

    @Override
    public void onPlaceholderUpdated(int i, int i2, int i3, int i4) {
        Logger.verbose(TAG, "onPlaceholderUpdated left:" + Integer.toString(i) + " top: " + i2 + " width: " + i3 + " height: " + i4 + " requestShow? " + this.showOnInsertRequested);
        this.placeholderHeight = i4;
        this.placeholderLeft = i;
        this.placeholderTop = i2;
        this.placeholderWidth = i3;
        // A zero height is raised to 1 so the view never lays out at 0; 1 is also what the start
        // show and start hide callbacks treat as collapsed.
        if (this.placeholderHeight == 0) {
            this.placeholderHeight = 1;
        }
        prepareLayout();
        // The first update adds the view to a suitable ancestor, and onAttachedToWindow then
        // applies the stored rectangle; later updates reposition in place.
        if (getParent() == null) {
            Logger.info(TAG, "onPlaceholderUpdated: addView");
            ViewGroup group = findParentGroup(this.webView);
            if (group != null) {
                group.addView(this);
            } else {
                Logger.warning(TAG, "onPlaceholderUpdated: Unable to add Ad View to the layout. Is there any FrameLayout as a parent of the WebView ?");
            }
            requestLayout();
        } else {
            setViewLayoutParams(i, i2, i3, this.placeholderHeight);
        }
        // A show deferred before the script was ready runs now that the placeholder exists.
        if (this.showOnInsertRequested) {
            Logger.info(TAG, "mRequestShowPlaceholderOnInsert");
            this.showOnInsertRequested = false;
            animateExpand(this.showListener);
        }
        if (this.touchCallback != null) {
            this.touchCallback.onScrolled();
        }
        if (this.layoutListener != null && !this.readyNotified) {
            this.layoutListener.onReady();
            this.readyNotified = true;
        }
        // Set last, so canExpand stays false during the callbacks of the first update.
        this.placeholderInserted = true;
    }

    @Override
    public void onPlaceholderStartShow() {
        this.videoContainer.setVisibility(0);
        // A height above 1 means the view is already open, so no expand animation is started;
        // hiding mirrors this with 1 or less meaning already closed.
        if (getHeight() > 1) {
            Logger.info(TAG, "onPlaceholderStartShow no need to call expand");
        } else {
            super.animateExpand(new ExpandListener(this));
        }
    }

    @Override
    public void onPlaceholderStartHide() {
        if (getHeight() <= 1) {
            Logger.info(TAG, "onPlaceholderStartHide no need to call expand");
        } else {
            super.animateCollapse(new CollapseListener(this));
        }
    }

    @Override
    public void onWebViewScroll(int i, int i2, int i3, int i4) {
        // Left and top scroll positions arrive as the first two values; API 11 and up applies top
        // as translation and left as margin, older versions put both into margins.
        if (Build.VERSION.SDK_INT >= 11) {
            setTranslationY((float) i2);
            MarginLayoutParams marginLayoutParams = getMarginLayoutParams();
            marginLayoutParams.setMargins(i, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            setLayoutParams(marginLayoutParams);
        } else {
            MarginLayoutParams marginLayoutParams2 = getMarginLayoutParams();
            marginLayoutParams2.setMargins(i, i2, marginLayoutParams2.rightMargin, marginLayoutParams2.bottomMargin);
            setLayoutParams(marginLayoutParams2);
        }
        if (this.touchCallback != null) {
            this.touchCallback.onScrolled();
        }
    }

    @Override
    public void onScaleChanged() {
    }

    @Override
    public void onNoSlotAvailable() {
        // The flag lets a later insert request report the error again; onLoaded follows with a
        // null bundle.
        this.noSlotAvailable = true;
        if (this.layoutListener != null) {
            this.layoutListener.onError(MelsadexError.NoSlotAvailable);
        }
        if (this.layoutListener != null) {
            this.layoutListener.onLoaded((Bundle) null);
        }
    }

    @Override
    public void onUrlChanged() {
        // A new page invalidates the placeholder, so the view is reset with the placeholder hidden
        // and detached; the next onPlaceholderUpdated adds it again.
        reset(false);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void scheduleMaxHeightUpdate() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; RefreshMaxHeightTask runs 300 ms later there.
        new Handler().postDelayed(new RefreshMaxHeightTask(this), 300L);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_UP (1) is not consumed, ACTION_MOVE (2) is handled below, and every other action
        // is consumed.
        switch (motionEvent.getAction()) {
            case 1:
                return false;
            case 2:
                if (this.configuration == null || this.touchContainer == null) {
                    if (this.webView != null) {
                        // Scrolls the WebView by the distance from the down position to the
                        // current Y, clamped at the top: with scrollY 30 and a distance of -50 it
                        // scrolls by -30.
                        int scrollY = (int) (((float) ((int) this.lastTouchY)) - motionEvent.getY());
                        if (this.webView.getScrollY() + scrollY < 0) {
                            scrollY = -this.webView.getScrollY();
                        }
                        this.webView.scrollBy(0, scrollY);
                    }
                    return true;
                }
                // With a touch container, a copy is forwarded with Y rewritten relative to the
                // container's screen position, and the event is left unconsumed.
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                int[] iArr = new int[2];
                this.touchContainer.getLocationOnScreen(iArr);
                obtain.setLocation(obtain.getX(), obtain.getRawY() - ((float) iArr[1]));
                this.touchContainer.onTouchEvent(obtain);
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Every intercepted event is first forwarded to the touch container in its coordinates,
        // then normal interception runs.
        if (this.configuration != null && this.touchContainer != null) {
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            int[] iArr = new int[2];
            this.touchContainer.getLocationOnScreen(iArr);
            obtain.setLocation(motionEvent.getX(), obtain.getRawY() - ((float) iArr[1]));
            this.touchContainer.onTouchEvent(obtain);
        }
        switch (motionEvent.getAction()) {
            case 0:
                // The down position is the reference for the scroll distance computed in
                // onTouchEvent.
                this.lastTouchY = motionEvent.getY();
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.webView != null) {
            // Re-applies the last placeholder rectangle, turning its page top into a view offset
            // by subtracting the WebView scroll, e.g. top 900 with scroll 300 gives 600.
            setViewLayoutParams(this.placeholderLeft, this.placeholderTop - this.webView.getScrollY(), this.placeholderWidth, this.placeholderHeight);
        }
    }
}
