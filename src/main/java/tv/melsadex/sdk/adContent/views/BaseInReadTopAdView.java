/*
 * Abstract in-read ad view that reads its placement id, autoload flag, top view id and max height
 * from XML attributes, inflates its ad layout once XML inflation finishes, and builds the video ad
 * when attached. On each attach it walks up the parent chain to the ancestor whose id matches the
 * configured top view id, falling back to the direct parent, and updateSize always measures
 * against that view rather than its argument. Subclasses supply createMelsadexVideo; the created
 * ad is loaded at once when autoload is on, and the current ad is destroyed on detach. pid and
 * autoload are read on attach, so setter changes apply from the next attach.
 */
package tv.melsadex.sdk.adContent.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import internal.AttrIds;
import internal.Debug;
import internal.Logger;
import internal.ResourceUtils;
import internal.TeadsVideo;
import internal.TouchCallback;
import internal.TouchController;

public abstract class BaseInReadTopAdView extends AnimatedAdContentView {
	private static final String TAG = BaseInReadTopAdView.class.getSimpleName();
	protected TeadsVideo melsadexAd;
	protected TouchController touchListener;
	private String pid;
	private boolean autoLoad;
	/**
	 * Pixel size from the maxHeight attribute, 0 when the attribute is absent.
	 */
	protected int maxHeight2;
	private View topView;
	/**
	 * Resource id of the ancestor to use as top view; -1 means none was given, and the direct
	 * parent is used instead.
	 */
	private int topViewId;

	public BaseInReadTopAdView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public BaseInReadTopAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public BaseInReadTopAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		// defStyle is passed as the default style attribute, so a theme-level style can supply
		// these values when the XML omits them.
		TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.styleable.melsadex_LiteAdContentVideoView, defStyle, 0);

		pid = a.getString(AttrIds.styleable.melsadex_LiteAdContentVideoView_melsadex_pid);
		autoLoad = a.getBoolean(AttrIds.styleable.melsadex_LiteAdContentVideoView_melsadex_autoload, true);
		topViewId = a.getResourceId(AttrIds.styleable.melsadex_LiteAdContentVideoView_melsadex_topView, -1);
		maxHeight2 = a.getDimensionPixelSize(AttrIds.styleable.melsadex_LiteAdContentVideoView_melsadex_maxHeight, 0);
		// The TypedArray must be recycled after reading, so every value needed later is copied
		// into fields first.
		a.recycle();

		// These assignments run for every constructor: debug output is switched off globally,
		// collapsedVisibility is set to 0, which equals View.VISIBLE, and heightScale is set for
		// the base class.
		Debug.enabled = false;
		collapsedVisibility = 0;
		heightScale = 1.8;
	}

	public void setMelsadexAd(TeadsVideo melsadexVideo) {
		this.melsadexAd = melsadexVideo;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	/**
	 * Called from onAttachedToWindow only when pid is non-empty and the context is an Activity; a
	 * null result is tolerated and simply skips loading.
	 */
	public abstract TeadsVideo createMelsadexVideo(Activity activity, String pid, BaseInReadTopAdView LiteVideoLayout);


	@Override
	public void setViewHierarchy() {
		// The view starts hidden and keeps the screen on while it is shown.
		setVisibility(GONE);
		setKeepScreenOn(true);

		// Inflating with this view as root attaches the layout's children here and returns the
		// root, so v is this view.
		ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(ResourceUtils.getResourceId(getContext(), "layout", "melsadex_ad_view"), this);

		if (v != null) {
			videoContainer = (FrameLayout) v.findViewById(ResourceUtils.getResourceId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
			// Control views are looked up inside the inflated hierarchy before viewInflated is
			// set.
			setControlViews(v);

			requestLayout();

			viewInflated = true;
		}
	}

	@Override
	public void updateSize(View v) {
		// The argument is ignored: sizing always uses topView, which stays null until
		// onAttachedToWindow resolves it.
		super.updateSize(topView);
	}

	@Override
	public void setTouchListener(ViewGroup v, TouchCallback callback) {
		// One TouchController is reused and only its callback is swapped, so the view group given
		// on later calls is ignored.
		if (touchListener != null) {
			touchListener.setCallback(callback);
		} else {
			touchListener = new TouchController(v, callback);
		}
	}

	@Override
	public void clearTouchListener() {
		if (touchListener != null)
			touchListener.clear();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Runs only after XML inflation, so instances declared in XML get their ad layout here;
		// views built in code do not pass through this method.
		setViewHierarchy();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// topView is resolved again on every attach, since the view may be reattached under a
		// different parent.
		this.topView = null;
		if (this.getParent() == null) {
			Logger.warning(TAG, "No parent View, aborting TeadsVideo construction");
			return;
		}
		if (topViewId != -1) {
			ViewParent topView = this.getParent();
			// Climbs ancestors until one's id equals topViewId, e.g. parent then grandparent when
			// the grandparent matches; reaching a parent that is not a View, such as the window
			// root, counts as not found.
			while (topView != null && topView instanceof View && ((View) topView).getId() != topViewId) {
				topView = topView.getParent();
			}
			if (topView != null && topView instanceof View) {
				this.topView = (View) topView;
			} else {
				Logger.error(TAG, "Unable to find topView");
			}
		}
		// Falls back to the direct parent when no top view id was set or the search failed.
		if (this.topView == null) {
			this.topView = (View) this.getParent();
		}
		// With a null or empty pid nothing is created here, and melsadexAd keeps whatever setMelsadexAd
		// stored.
		if (!TextUtils.isEmpty(this.pid)) {
			if (this.getContext() instanceof Activity) {

				Logger.debug(TAG, "Instantiate TeadsVideo");
				// An ad set earlier through setMelsadexAd is replaced here without being
				// destroyed.
				this.melsadexAd = createMelsadexVideo((Activity) this.getContext(), pid, this);
				if (autoLoad) {
					Logger.debug(TAG, "Autoloading TeadsVideo");
					if (melsadexAd != null)
						melsadexAd.load();
				}
			} else {
				Logger.warning(TAG, "Unable to instantiate TeadsVideo, context is not an Activity");
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (this.melsadexAd != null) {
			// Destroys whichever ad is current, created here or injected; the field keeps the
			// reference afterwards.
			this.melsadexAd.destroy();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {

		// Lets the layout listener save its own state before the view's state is captured.
		if (layoutListener != null) {
			layoutListener.onSave();
		}
		Parcelable superParcelable = super.onSaveInstanceState();
		return superParcelable;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
