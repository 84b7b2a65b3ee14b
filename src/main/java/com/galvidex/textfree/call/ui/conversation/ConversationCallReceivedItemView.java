/*
 * Received call entry for the conversation list: it gives the shared call item base the received
 * layout, which the base inflates, and the received label.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;

import com.galvidex.textfree.call.R;

public class ConversationCallReceivedItemView extends AbstractConversationCallItemView {

	public ConversationCallReceivedItemView(Context context) {
		super(context);
	}
	
	@Override
	protected int initAnimation() {
		return R.layout.conversation_call_item_received;
	}
	
	@Override
	protected int getLabelResId() {
		return R.string.received;
	}
	
}
