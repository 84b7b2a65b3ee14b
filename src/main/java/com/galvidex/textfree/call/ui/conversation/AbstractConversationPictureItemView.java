package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.volley.PingerNetworkImageView;

import common.TimeFormatter;
import common.PictureItemData;
import common.PictureLoadListener;

/**
 * This class encompasses the common features of the conversation picture items.
 * 
 */
public abstract class AbstractConversationPictureItemView extends AbstractConversationItemAnimatedTimestamp {

	private PingerNetworkImageView pictureView;
	private RelativeLayout pictureLayout;
	private ProgressBar progressBar;
	private ScrollHandler scrollHandler;

	public AbstractConversationPictureItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs during construction. The base class's private initAnimation has already run
		// separately.
		initAnimation();
	}

	public AbstractConversationPictureItemView(Context context) {
		this(context, null);
	}
	
	public void setScrollHandler(ScrollHandler scrollHandler) {
		this.scrollHandler = scrollHandler;
	}

	protected void initAnimation() {
		LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
		timestamp = (TextView) findViewById(R.id.conversation_item_timestamp);
		pictureView = (PingerNetworkImageView) findViewById(R.id.iv_conversation_picture);
		progressBar = (ProgressBar) findViewById(R.id.pb_picture_loader);
		pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture_layout);
	}

	/**
	 * Binds the media object to the specific views in layout.
	 * 
	 * @param fullMediaPath
	 *            - url of the picture.
	 * @param timestampValue
	 *            - timestamp.
	 * @param clickListener
	 *            - click handler for the picture.
	 */
	public void setMediaObject(String fullMediaPath, long timestampValue, View.OnClickListener clickListener) {
		timestamp.setText(TimeFormatter.formatTimestamp(timestampValue));
		pictureView.setErrorImageResId(R.drawable.icon_network_unavailable);
		pictureView.setDefaultImageResId(R.drawable.background_media_placeholder);
		// Progress bar, placeholder and load listener are configured before setImageUrl, which
		// starts the load.
		pictureView.setMaxSizePercentage(0.5f, 0.375f);
		pictureView.setProgressBar(progressBar);
		// A new listener is made on every bind with this view and the click handler.
		pictureView.setOnImageLoadListener(new PictureLoadListener(this, clickListener));
		pictureView.setImageUrl(fullMediaPath);

		updateVisibility();
	}

	/**
	 * Sets the item's data as tag on the picture views.
	 * 
	 * @param data
	 *            - item's data.
	 */
	public void setPictureViewsTag(PictureItemData data) {
		// Both views carry the same data under the same key, so either one resolves to the item.
		pictureView.setTag(R.string.TAG_IMAGE_VIEW, data);
		pictureLayout.setTag(R.string.TAG_IMAGE_VIEW, data);
	}
	
	/**
	 * Interface providing informative methods on ListViews states.
	 *
	 */
	public static interface ScrollHandler {
		
		/**
		 * Should return true if the ListView is in scrolling mode.
		 */
		public boolean isScrolling();
		
		/**
		 * Called when the scrolling of the ListView stops.
		 */
		public void onScrollStopped();
	}

	protected abstract int getLayoutResId();

	/**
	 * scrollHandler is null until setScrollHandler is called.
	 */
	public static ScrollHandler getScrollHandler(AbstractConversationPictureItemView view) {
		return view.scrollHandler;
	}
	
	public static RelativeLayout getPictureLayout(AbstractConversationPictureItemView view) {
		return view.pictureLayout;
	}

}
