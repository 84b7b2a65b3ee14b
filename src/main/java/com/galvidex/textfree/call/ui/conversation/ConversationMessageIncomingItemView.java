/*
 * Incoming text message entry: it only names the incoming layout, which the message base inflates
 * during construction and fills on bind.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;

import com.galvidex.textfree.call.R;

public class ConversationMessageIncomingItemView extends AbstractConversationMessageItemView {

	public ConversationMessageIncomingItemView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.conversation_message_item_incoming;
	}
	
}
