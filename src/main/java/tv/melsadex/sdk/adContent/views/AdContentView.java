/*
 * Sizes and controls an ad container: a video ratio given to setRatio and the width of this view
 * drive updateSize, which fills currentHeight and videoViewHeight. setHeight then writes those
 * numbers into the layout params of this view, the video container, the end screen and the play
 * button. Control views are found by resource name in setControlViews and filled from the ad data
 * in bindAdData, so setControlViews must run before any method that touches a control without a
 * null check. The layout listener is told when the view is attached or detached, and on detach it
 * receives the same bundle that saveState builds for instance state when Config.saveStateEnabled
 * is set.
 */
package tv.melsadex.sdk.adContent.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import core.AdModel;
import core.AdView;
import core.BrowserEventListener;
import core.VideoFormat;
import core.Logger;
import core.ViewUtils;
import core.Config;
import core.DeviceUtils;
import core.ResourceUtils;

import tv.melsadex.sdk.adContent.display.views.DisplayFrameLayout;
import tv.melsadex.sdk.adContent.views.componentView.CallToActionButtonView;
import tv.melsadex.sdk.adContent.views.componentView.CloseButtonView;
import tv.melsadex.sdk.adContent.views.componentView.CreditsView;
import tv.melsadex.sdk.adContent.views.componentView.EndScreenView;
import tv.melsadex.sdk.adContent.views.componentView.LabelView;
import tv.melsadex.sdk.adContent.views.componentView.SoundButtonView;
import tv.melsadex.sdk.adContent.views.componentView.MelsadexProgressBarView;
import tv.melsadex.sdk.adContent.views.componentView.TimerMelsadexView;

/**
 * Base class for ad container views.
 * Computes the size of the video container from the width of this view and the video ratio.
 **/
public abstract class AdContentView extends RelativeLayout implements AdView {

    /**
     * Receives onAttached when this view is attached to a window, and onDetached with the
     * saved-state bundle when it is detached.
     */
    protected AdView.LayoutListener layoutListener;

    /**
     * Full height of this view in pixels: the video area plus the measured heights of the label
     * and credits.
     */
    public int currentHeight;
    /**
     * Height of the video area alone, without the label and credits.
     */
    protected int videoViewHeight;
    /**
     * Height of the view passed to the last updateSize call that had a non-null view; it sizes
     * displayLayout in setHeight and offsets it in updateDisplayPosition.
     */
    protected int parentHeight;
    /**
     * Upper bound on currentHeight; null means no bound.
     */
    protected Integer maxHeight;

    /**
     * Video width divided by height; it stays null until a setRatio call, and updateSize unboxes
     * it, so it must be set first.
     */
    protected Float ratio;
    /**
     * Height divided by width of the last background bitmap; it is set only by setBackgroundBitmap
     * and is unboxed in updateDisplayPosition.
     */
    protected Float bitmapRatio;
    public boolean portraitInLandscape;
    public float density;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    protected boolean attached;

    /**
     * Divisor applied to the visible height in updateSize; at 1 the whole visible height is
     * available.
     */
    protected double heightScale = 1;

    public FrameLayout videoContainer;

    protected DisplayFrameLayout displayLayout;
    protected SoundButtonView soundButton;
    protected CallToActionButtonView ctaButton;
    protected EndScreenView endScreen;
    protected CloseButtonView closeButton;
    protected CreditsView credits;
    protected LabelView label;
    protected ImageButton playButton;
    protected MelsadexProgressBarView progressBar;
    protected TimerMelsadexView timerView;
    protected View topGradient;
    protected View bottomGradient;

    public AdContentView(Context context) {
        super(context);
        init();
    }

    public AdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public AdContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor, and subclasses may call it again after inflation.
     */
    public void init() {
        this.density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * invokeOnAttached lets a listener set after the view is already attached still receive
     * onAttached once.
     */
    public void setLayoutListener(AdView.LayoutListener listener, boolean invokeOnAttached) {
        this.layoutListener = listener;
        if (attached && invokeOnAttached) {
            layoutListener.onAttached(this);
        }
    }

    public AdView.LayoutListener getLayoutListener() {
        return layoutListener;
    }

    /**
     * Ads that implement BrowserEventListener get only the label and close button bound and every
     * other control hidden, while other ads have each control bound from its own part of the ad
     * data and the gradients shown.
     */
    public void bindAdData(AdModel currentAd) {
        if (currentAd instanceof BrowserEventListener) {

            if (endScreen != null) endScreen.setVisibility(GONE);
            if (ctaButton != null) {
                ctaButton.setVisibility(GONE);
            }

            if (endScreen != null) {
                endScreen.setVisibility(GONE);
            }

            if (label != null) {
                label.bind(currentAd.getData().getLabel());
            }
            if (soundButton != null) {
                soundButton.setVisibility(GONE);

            }
            if (closeButton != null) {
                closeButton.bind(currentAd.getData().getClose());
            }
            if (credits != null) {
                credits.setVisibility(GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }
            if (timerView != null) {
                timerView.setVisibility(GONE);
            }
            if (bottomGradient != null) {
                bottomGradient.setVisibility(GONE);
            }
            if (topGradient != null) {
                topGradient.setVisibility(GONE);
            }
        } else {
            if (endScreen != null) endScreen.setVisibility(GONE);
            // A null ad or null data returns here, with only the end screen hidden and the other
            // controls left as they were.
            if (currentAd == null || currentAd.getData() == null) return;
            if (ctaButton != null) ctaButton.bind(currentAd.getData().getCta());

            if (endScreen != null) {
                endScreen.bind(currentAd.getData().getEndScreen());
            }

            if (label != null) label.bind(currentAd.getData().getLabel());

            if (soundButton != null) {
                soundButton.bind(currentAd.getData().getSound());
            }

            if (closeButton != null) closeButton.bind(currentAd.getData().getClose());
            if (credits != null) credits.bind(currentAd.getData().getCredits());
            if (progressBar != null) {
                progressBar.bind(currentAd.getData().getProgress());
            }
            if (timerView != null) timerView.bind(currentAd.getData().getTimer());

            if (bottomGradient != null) {
                bottomGradient.setVisibility(VISIBLE);
            }
            if (topGradient != null) {
                topGradient.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Each id is resolved by name at runtime; a view missing from the layout leaves its field
     * null, which bindAdData and getControlsHeight tolerate.
     */
    public void setControlViews(ViewGroup container) {
        Logger.d("AdContentView", "setControlViews");
        closeButton = (CloseButtonView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_close_button"));
        soundButton = (SoundButtonView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_sound_button"));
        progressBar = (MelsadexProgressBarView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_progressBar"));
        label = (LabelView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_label"));
        endScreen = (EndScreenView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_end_screen"));
        ctaButton = (CallToActionButtonView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_call_to_action_button"));
        timerView = (TimerMelsadexView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_timer"));
        credits = (CreditsView) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_credits"));
        playButton = (ImageButton) container.findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_play_ad_button"));
        // Both gradients are looked up in this view rather than in the given container.
        topGradient = findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_top_gradient"));
        bottomGradient = findViewById(ResourceUtils.getIdentifier(getContext(), "id", "melsadex_bottom_gradient"));
    }

    /**
     * Does nothing here; animateCollapse calls it with INVISIBLE before collapsing.
     */
    public void setControlVisibility(int visibility) {

    }

    /**
     * Hiding sets the close button to GONE, while showing delegates to the close button's own
     * setSkipVisible.
     */
    public void setSkipVisible(boolean skipVisible) {
        if (skipVisible) {
            logMessage("AdContentView", "Show Skip button");
            closeButton.setSkipVisible(true);
        } else {
            logMessage("AdContentView", "Hide Skip button");
            closeButton.setVisibility(GONE);
        }
    }

    public boolean canExpand() {
        return true;
    }

    /**
     * A null format falls back to 16:9, as does a format whose width gives a ratio of 0.
     */
    public void setRatio(VideoFormat format) {
        if (format == null) {
            setRatio(16f / 9f);
        } else {
            float videoRatio = (float) (format.width) / (float) (format.height);
            if (videoRatio == 0) videoRatio = 16f / 9f;

            // Parallax formats ignore the format size: tablets get 7:3 and other devices 16:9.
            if (format.type != null && format.type.equals("parallax")) {

                if (DeviceUtils.getDeviceType(getContext()).equals("tablet")) {
                    videoRatio = 7f / 3f;
                } else {
                    videoRatio = 16f / 9f;
                }
            }

            // Goes through the overridable setRatio(float), which in AnimatedAdContentView also
            // recomputes the size and may apply the heights.
            setRatio(videoRatio);
            portraitInLandscape = false;
            // A ratio below 0.95 in landscape marks a portrait video shown in landscape, for
            // example a 9:16 video with a ratio of 0.5625. The null-format branch leaves this flag
            // unchanged.
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && ratio != null && ratio < 0.95f) {
                portraitInLandscape = true;
            }
        }
    }

    /*
       Video Ratio (width/height)
    * */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Starts at 0, so the first call made with a nonzero width always recomputes.
     */
    private int lastWidth;

    /**
     * Recomputes the size when the width of this view has changed
     */
    public void onWidthChanged() {
        if (lastWidth == getWidth()) return;
        lastWidth = getWidth();
        if (ratio != null) {
            updateSize(null);
        }
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Computes the current height and the video view height from the width of this view and the ratio.
     * When a view is given, the height is limited by its visible area. The result is limited by the max height.
     *
     * @param screenLocation view whose visible area limits the height, may be null
     */
    public void updateSize(View screenLocation) {
        // Example: a width of 1080 and a ratio of 16/9 give 607 for both values, since the cast
        // truncates 607.5.
        currentHeight = videoViewHeight = (int) (getWidth() / ratio);
        int controlsHeight = getControlsHeight();

        Rect visibleRectFromUserPerspective = new Rect();
        if (screenLocation != null) {
            parentHeight = screenLocation.getHeight();
            // When this view has not been laid out yet and its width is 0, the width of the given
            // view is used instead.
            if (currentHeight <= 0) currentHeight = videoViewHeight = (int) (screenLocation.getWidth() / ratio);
            //limits the height to the visible area of the view
            screenLocation.getGlobalVisibleRect(visibleRectFromUserPerspective);
            // Example: with 607 computed, a visible height of 400, heightScale 1 and controls of
            // 50, both values become 400 - 50 = 350. After the controls are added back below,
            // currentHeight is 400 and videoViewHeight stays 350.
            if (currentHeight > visibleRectFromUserPerspective.height() / heightScale) {
                currentHeight = videoViewHeight = (int) (visibleRectFromUserPerspective.height() / heightScale);
                currentHeight -= controlsHeight;
                videoViewHeight -= controlsHeight;
            }
        }
        // The label and credits heights are added to the total only, so videoViewHeight keeps the
        // video area alone.
        currentHeight += controlsHeight;
        // Example: with maxHeight 300 and controls of 50, a currentHeight of 657 becomes 300 and
        // videoViewHeight becomes 250.
        if (maxHeight != null) {
            if (currentHeight > maxHeight) {
                videoViewHeight = maxHeight - controlsHeight;
                currentHeight = maxHeight;
            }
        }
        // Runs last so the gradient widths follow the final videoViewHeight.
        updateGradientWidth();
    }

    protected void updateGradientWidth() {
        // For example, a ratio of 16/9 and a videoViewHeight of 350 give gradients 622 pixels
        // wide.
        if (ratio != null && topGradient != null && bottomGradient != null) {
            topGradient.getLayoutParams().width = (int) (ratio * videoViewHeight);
            bottomGradient.getLayoutParams().width = (int) (ratio * videoViewHeight);
        }
    }

    /**
     * Views marked GONE add nothing, but INVISIBLE views still count, because they keep their
     * space.
     */
    public int getControlsHeight() {
        int controlsHeight = 0;
        if (label != null && label.getVisibility() != GONE) {
            controlsHeight += ViewUtils.measureHeight(label);
        }
        if (credits != null && credits.getVisibility() != GONE) {
            controlsHeight += ViewUtils.measureHeight(credits);
        }
        return controlsHeight;
    }

    /**
     * Sets the height of the container layout: this layout includes the video view and the videoContainer layout
     */
    public void setHeight(int thisHeight, int videoContainerHeight) {
        // Changes of 3 pixels or less are ignored to avoid layout churn, unless the view is going
        // from 0 to a positive height or there is no video container.
        if ((thisHeight > 0 && getHeight() == 0) ||                                         //this height has changed from 0
                        Math.abs(thisHeight - getHeight()) > 3 ||                           //this height has changed by more than 3 pixels
                        videoContainer == null ||                                           //VideoContainer layout is null
                        Math.abs(videoContainerHeight - videoContainer.getHeight()) > 3) {    //VideoContainer layout height has changed by more than 3 pixels
            // Both heights at 0 would collapse the whole ad, so the call is dropped.
            if ((thisHeight == 0 && videoContainerHeight == 0)) {
                Logger.e("AdContentView", "setHeight will a 0 height value, you should not do this! Aborting method call.");
                return;
            }
            if (displayLayout != null && parentHeight > 0) {
                displayLayout.getLayoutParams().height = parentHeight;
            }
            // A zero or negative height leaves the current layout height of this view untouched.
            if (thisHeight > 0) {
                getLayoutParams().height = thisHeight;
                setLayoutParams(getLayoutParams());
            }
            if (videoContainer != null && videoContainerHeight > 0) {
                videoContainer.getLayoutParams().height = videoContainerHeight;
                if (ratio != null) {
                    // The width comes from the videoViewHeight field, not from the
                    // videoContainerHeight argument, so callers keep the two in step.
                    videoContainer.getLayoutParams().width = (int) (videoViewHeight * ratio);
                }
                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
            }
            if (endScreen != null) {
                // The end screen and play button take videoContainerHeight without the positive
                // check used for the container.
                endScreen.getLayoutParams().height = videoContainerHeight;
                endScreen.setLayoutParams(endScreen.getLayoutParams());
            }
            if (playButton != null) {
                playButton.getLayoutParams().height = videoContainerHeight;
                playButton.setLayoutParams(playButton.getLayoutParams());
            }
            requestLayout();
            String message = "setHeight > thisHeight:" + thisHeight + " videoViewHeight:" + videoContainerHeight + " getHeight:" + getHeight();
            if (videoContainer != null)
                message += " videoContainerHeight:" + videoContainer.getHeight();
            Logger.d("AdContentView", message);
        }
    }

    public void setMaxHeight(Integer maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logMessage("AdContentView", "onAttachedToWindow");
        attached = true;
        if (layoutListener != null) {
            layoutListener.onAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logMessage("AdContentView", "onDetachedFromWindow");
        attached = false;
        if (layoutListener != null) {
            layoutListener.onDetached(saveState());
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public Parcelable onSaveInstanceState() {
        logMessage("AdContentView", "onSaveInstanceState");
        // With saving enabled, the framework state is wrapped inside the bundle from saveState
        // instead of being returned directly.
        if (Config.saveStateEnabled) {
            return saveState();
        } else {
            return super.onSaveInstanceState();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        logMessage("AdContentView", "onRestoreInstanceState");
        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle) savedState;
            int higherLayoutHeight = bundle.getInt("currentHeight");
            int videoContainerHeight = bundle.getInt("videoContainerHeight");
            // If no ratio was saved, getFloat yields 0.
            ratio = bundle.getFloat("ratio");
            // Runs after videoViewHeight is restored, so the container width uses the restored
            // videoViewHeight.
            videoViewHeight = videoContainerHeight;
            setHeight(higherLayoutHeight, videoContainerHeight);
            // Unwraps the framework state stored by saveState, so the superclass receives the
            // Parcelable it produced.
            savedState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(savedState);
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // Stores the laid-out height from getHeight, not the computed currentHeight.
        bundle.putInt("currentHeight", getHeight());
        bundle.putInt("videoContainerHeight", videoViewHeight);
        if (ratio != null) bundle.putFloat("ratio", ratio);
        return bundle;
    }

    /**
     * @return ViewGroup.MarginLayoutParams Margin layout params
     */
    public ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    /**
     * @return Float Video Ratio: width/height of the video
     */
    public Float getRatio() {
        return ratio;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public void setDisplayImageLayout(DisplayFrameLayout displayLayout) {
        this.displayLayout = displayLayout;
    }

    public DisplayFrameLayout getDisplayLayout() {
        return displayLayout;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void showControls() {
        // Only INVISIBLE controls come back, so anything set to GONE by bindAdData or
        // showEndScreen stays hidden. This method requires all four controls to be non-null.
        if (closeButton.getVisibility() == INVISIBLE) closeButton.setVisibility(VISIBLE);
        if (soundButton.getVisibility() == INVISIBLE) soundButton.setVisibility(VISIBLE);
        if (progressBar.getVisibility() == INVISIBLE) progressBar.setVisibility(VISIBLE);
        if (ctaButton.getVisibility() == INVISIBLE) ctaButton.setVisibility(VISIBLE);
    }

    public void hideControls() {
        // GONE controls are skipped so that showControls, which restores only INVISIBLE ones, does
        // not reveal them.
        if (closeButton.getVisibility() != GONE) closeButton.setVisibility(INVISIBLE);
        if (soundButton.getVisibility() != GONE) soundButton.setVisibility(INVISIBLE);
        if (progressBar.getVisibility() != GONE) progressBar.setVisibility(INVISIBLE);
        if (ctaButton.getVisibility() != GONE) ctaButton.setVisibility(INVISIBLE);
    }

    /**
     * Recycles the display background and drops the references before detaching this view from its
     * parent.
     */
    public void release() {
        layoutListener = null;
        if (displayLayout != null) displayLayout.recycleBackground();
        displayLayout = null;
        videoContainer = null;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Hides the skip button, removes the display layout and resets the controls.
     * The layout listener is kept only when reconnecting.
     */
    public void reset(boolean reconnect) {
        // Sets the close button to GONE before the close button's own reset runs.
        setSkipVisible(false);

        if (videoContainer != null && displayLayout != null) {
            videoContainer.removeView(displayLayout);
        }
        if (displayLayout != null) displayLayout.recycleBackground();
        displayLayout = null;

        if (!reconnect) layoutListener = null;
        // Requires the close, sound, CTA, end screen and progress bar views to be non-null.
        closeButton.reset();
        soundButton.reset();
        ctaButton.reset();
        endScreen.reset();
        progressBar.reset();
    }


    /**
     * @return Integer Orientation
     */
    public int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    protected void logMessage(String tag, String message) {
        Logger.d(tag, getClass().getName() + " " + message);
    }

    /**
     * Hides the CTA, sound and progress controls before showing the end screen, which then fades
     * in over EndScreenView.ANIMATION_DURATION on API levels above 12.
     */
    public void showEndScreen(int styleMode) {
        endScreen.setStyleMode(styleMode);
        ctaButton.setVisibility(GONE);
        soundButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        endScreen.setVisibility(VISIBLE);

        if (Build.VERSION.SDK_INT > 12) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(EndScreenView.ANIMATION_DURATION);
            endScreen.startAnimation(fadeIn);
        }
    }

    public boolean isEndScreenVisible() {
        return endScreen.getVisibility() == VISIBLE;
    }

    /*Getters*/

    public CloseButtonView getCloseButton() {
        return closeButton;
    }

    public SoundButtonView getSoundButton() {
        return soundButton;
    }

    public EndScreenView getEndScreen() {
        return endScreen;
    }

    public CallToActionButtonView getCtaButton() {
        return ctaButton;
    }

    public CreditsView getCredits() {
        return credits;
    }

    public LabelView getLabel() {
        return label;
    }

    public MelsadexProgressBarView getProgressBar() {
        return progressBar;
    }

    public ImageButton getPlayButton() {
        return playButton;
    }

    /**
     * Scratch state for updateDisplayPosition; location is reused on every call rather than
     * allocated each time.
     */
    int screenOffset;
    int[] location = new int[2];
    int verticalMargin;

    /**
     * Moves the display layout up so its background stays fixed on screen while the list scrolls:
     * the offset is this view's screen position minus the scroll, plus the label height when the
     * label is visible.
     */
    public void updateDisplayPosition(int productsListScrollY) {
        getLocationOnScreen(location);
        screenOffset = location[1] - productsListScrollY;
        if (label != null && label.getVisibility() == VISIBLE) {
            screenOffset += label.getHeight();
        }
        if (displayLayout != null && parentHeight > 0 && (Build.VERSION.SDK_INT >= 11)) {
            // Centers a tall bitmap: with a width of 1000, a bitmapRatio of 1.5 and a parentHeight
            // of 1200, the margin is (1500 - 1200) / 2 = 150, and smaller bitmaps clamp to 0.
            verticalMargin = (int) (getWidth() * bitmapRatio - parentHeight) / 2;
            if (verticalMargin < 0) verticalMargin = 0;
            displayLayout.setTop(-(screenOffset + verticalMargin));
        }
    }

    public void setBackgroundBitmap(Bitmap b) {
        // Must run before updateDisplayPosition needs bitmapRatio, and needs displayLayout to be
        // set.
        bitmapRatio = (float) (b.getHeight()) / (float) (b.getWidth());
        displayLayout.setBackground(b);
    }
}
