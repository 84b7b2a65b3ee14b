/*
 * Base list item for a text message in a conversation: it inflates the subclass's layout, fills in
 * the message text and formatted timestamp, and then lets the inherited timestamp state decide
 * visibility. bindMessage handles ordinary messages with link handling and a context menu.
 * bindLinkedMessage makes one carrier MMS link clickable, and detaching releases the text view.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

import common.TimeFormatter;
import common.CallItemData;
import common.ViewHelper;
import common.UiUtils;
import common.TextLinkHelper;

public abstract class AbstractConversationMessageItemView extends AbstractConversationItemAnimatedTimestamp {

	private TextView messageText;

	public AbstractConversationMessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the superclass constructor has prepared the fade animation. Because it runs
		// during construction, getLayoutResId must not depend on subclass fields.
		initAnimation();
	}

	public AbstractConversationMessageItemView(Context context) {
		this(context, null);
	}

	protected void initAnimation() {
		LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
		timestamp = (TextView) findViewById(R.id.conversation_item_timestamp);
		messageText = (TextView) findViewById(R.id.conversation_message_text);
	}

	/**
	 * Binds the message item view to the specific views in layout.
	 * 
	 * @param message
	 *            - message text.
	 * @param timestampValue
	 *            - message timestamp.
	 */
	public void bindMessage(CharSequence message, long timestampValue) {
		
		((Activity) getContext()).registerForContextMenu(messageText);
		// Releasing first lets a recycled item be rebound; the same call runs on detach.
		ViewHelper.releaseView((View) messageText);
		messageText.setText(message);
		messageText.setMovementMethod(TextLinkHelper.getInstance());
		messageText.setOnLongClickListener(TextLinkHelper.getInstance());
		
		ViewHelper.prepareTextView(messageText);

		timestamp.setText(TimeFormatter.formatTimestamp(timestampValue));

		updateVisibility();
	}
	
	/**
	 * Binds a message containing the native MMS link, with a click listener for the link.
	 * 
	 * @param message
	 *            - message text.
	 * @param timestampValue
	 *            - message timestamp.
	 * @param listener
	 * 			  - click handler for link in message.
	 */
	public void bindLinkedMessage(String message, long timestampValue, View.OnClickListener listener) {
		ViewHelper.releaseView((View) messageText);
		messageText.setText(message);
		
		timestamp.setText(TimeFormatter.formatTimestamp(timestampValue));
		
		String toReplace = getContext().getString(R.string.carrier_mms_native_link);
		
		// Only the first occurrence of the link text becomes clickable; if it is absent, the
		// message stays plain text.
		int beginIndex = message.toString().indexOf(toReplace);
		if (beginIndex != -1) {
			UiUtils.setClickableText(messageText, message, beginIndex, beginIndex + toReplace.length(), listener, true);
		}

		updateVisibility();
	}

	public void setTextViewTag(CallItemData data) {
		messageText.setTag(data);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ViewHelper.releaseView((View) messageText);
	}
	
	protected abstract int getLayoutResId();

}
