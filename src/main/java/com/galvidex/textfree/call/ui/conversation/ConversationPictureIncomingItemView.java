/*
 * Incoming picture entry: it only names the incoming picture layout, which the picture base
 * inflates during construction before media is bound.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;

import com.galvidex.textfree.call.R;

public class ConversationPictureIncomingItemView extends AbstractConversationPictureItemView {

	public ConversationPictureIncomingItemView(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.conversation_item_picture_layout_incoming;
	}

}
