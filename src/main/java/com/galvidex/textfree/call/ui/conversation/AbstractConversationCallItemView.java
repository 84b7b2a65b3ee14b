package com.galvidex.textfree.call.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

import common.TimeFormatter;
import common.CallItemData;
import common.UiUtils;

/**
 * Base view for dialed, received or missed call items.
 * 
 */
public abstract class AbstractConversationCallItemView extends AbstractConversationItemAnimatedTimestamp {

	private LinearLayout callItemLayout;
	private TextView phoneNumberView;
	private TextView durationView;

	public AbstractConversationCallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AbstractConversationCallItemView(Context context) {
		this(context, null);
	}

	/**
	 * initAnimation() supplies the layout resource. It is called while this constructor runs, so
	 * an override must return a constant and not rely on subclass fields.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(initAnimation(), this);
		
		callItemLayout = (LinearLayout) findViewById(R.id.ll_conversation_call_item);
		// The inherited timestamp must be assigned here, because updateVisibility dereferences it.
		timestamp = (TextView) findViewById(R.id.conversation_item_timestamp);
		phoneNumberView = (TextView) findViewById(R.id.tv_item_phone_number);
		durationView = (TextView) findViewById(R.id.tv_item_duration);
	}

	/**
	 * Binds the call item to the specific views in layout.
	 * 
	 * @param phoneNumber
	 *            - phone number.
	 * @param timestampValue
	 *            - call timestamp.
	 * @param duration
	 *            - call duration.
	 * @param count
	 *            - number of calls.
	 */
	public void bindCallItem(String phoneNumber, long timestampValue, long duration, int count) {
		
		((Activity) getContext()).registerForContextMenu(callItemLayout);
		// The context must be an Activity, or the cast above throws. Registration repeats on every
		// bind.
		String callTypeLabel = getContext().getString(getLabelResId());
		
		// Only exactly 1 uses the single-call string. Any other count, including 0, goes into the
		// plural format as its first argument.
		if (count == 1) {
			// single call log was made
			String numberLabel = UiUtils.formatPhoneNumber(phoneNumber, false);
			String callItemText = getContext().getString(R.string.call_item_one, callTypeLabel, numberLabel);
			
			phoneNumberView.setText(callItemText);
		} else {
			// forming general call log
			String numberLabel = UiUtils.formatPhoneNumber(phoneNumber, false);
			String callItemManyText = getContext().getString(R.string.call_item_many, count, callTypeLabel, numberLabel);
			
			phoneNumberView.setText(callItemManyText);
		}

		durationView.setText(UiUtils.formatDuration(getContext(), duration));
		timestamp.setText(TimeFormatter.formatTimestamp(timestampValue));

		// Reapplies the current timestamp state after the texts change.
		updateVisibility();
	}
	
	/**
	 * Set call item to LinearLayout tag and this tag is identificator for registered context menu items.
	 * @param data
	 *            - item's data
	 */
	public void setCallLayoutTag(CallItemData data) {
		callItemLayout.setTag(data);
	}

	/**
	 * @return Id of the label to represent the call type in bindCallItem
	 */
	protected abstract int getLabelResId();
	
	protected abstract int initAnimation();

}
