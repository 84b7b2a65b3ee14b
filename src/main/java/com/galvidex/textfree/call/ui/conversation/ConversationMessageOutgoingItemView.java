package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvidex.textfree.call.R;

/**
 * View for an outgoing message item.
 * 
 */
public class ConversationMessageOutgoingItemView extends AbstractConversationMessageItemView {

	/**
	 * These fields have no initializers, so assignments made during the base constructor persist.
	 */
	private ProgressBar sendingProgress;
	private ImageView notSentIcon;
	private ImageView readIcon;

	public ConversationMessageOutgoingItemView(Context context) {
		super(context);
	}

	@Override
	protected void initAnimation() {
		// super inflates the layout first, and the lookups below depend on it.
		super.initAnimation();
		sendingProgress = (ProgressBar) findViewById(R.id.pb_message_sending);
		notSentIcon = (ImageView) findViewById(R.id.iv_message_not_sent);
		readIcon = (ImageView) findViewById(R.id.iv_message_read);
	}

	@Override
	public void bindMessage(CharSequence message, long timestampValue) {
		super.bindMessage(message, timestampValue);

		// hide the status views
		sendingProgress.setVisibility(View.GONE);
		notSentIcon.setVisibility(View.GONE);
		readIcon.setVisibility(View.GONE);
	}

	public void setProgressBarVisibility(int visibility) {
		sendingProgress.setVisibility(visibility);
	}

	public void setNotSentViewVisibility(int visibility) {
		notSentIcon.setVisibility(visibility);
	}

	public void setReadViewVisibility(int visibility) {
		readIcon.setVisibility(visibility);
	}

	/**
	 * Sets click listener on not sent - read views.
	 * 
	 * @param listener
	 *            - click listener
	 */
	public void setClickListener(View.OnClickListener listener) {
		// One listener serves both icons. The tag set on the not-sent icon tells them apart.
		readIcon.setOnClickListener(listener);
		notSentIcon.setOnClickListener(listener);
	}

	/**
	 * Sets tag on the not sent view.
	 * 
	 * @param key
	 *            - tag key
	 * @param tag
	 *            - tag object
	 */
	public void setNotSentViewTag(int key, Object tag) {
		notSentIcon.setTag(key, tag);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.conversation_message_item_outgoing;
	}

}
