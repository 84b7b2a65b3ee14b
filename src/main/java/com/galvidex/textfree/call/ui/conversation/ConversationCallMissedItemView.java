/*
 * Missed call entry for the conversation list: it gives the shared call item base the missed
 * layout, which the base inflates, and the missed label.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;

import com.galvidex.textfree.call.R;

public class ConversationCallMissedItemView extends AbstractConversationCallItemView {

	public ConversationCallMissedItemView(Context context) {
		super(context);
	}

	@Override
	protected int initAnimation() {
		return R.layout.conversation_call_item_missed;
	}

	@Override
	protected int getLabelResId() {
		return R.string.missed;
	}
	
}
