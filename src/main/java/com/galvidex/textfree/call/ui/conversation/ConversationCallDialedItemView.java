/*
 * Dialed call entry for the conversation list: it gives the shared call item base the dialed
 * layout, which the base inflates, and the dialed label.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;

import com.galvidex.textfree.call.R;

public class ConversationCallDialedItemView extends AbstractConversationCallItemView {

	public ConversationCallDialedItemView(Context context) {
		super(context);
	}
	
	@Override
	protected int initAnimation() {
		return R.layout.conversation_call_item_dialed;
	}
	
	@Override
	protected int getLabelResId() {
		return R.string.dialed;
	}
	
}
