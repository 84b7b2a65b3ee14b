/*
 * Builds the row for an outgoing picture message. It adds three status indicators to the shared
 * picture item view: a sending progress bar, a not-sent icon and a read icon. setMediaObject hides
 * all three and wires the click listener to both icons. setMessageStatusItemsVisibility can then
 * turn some of them on, but it never hides any, so it has to be called after setMediaObject for
 * each binding.
 */
package com.galvidex.textfree.call.ui.conversation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvidex.textfree.call.R;

import common.PictureItemData;

/**
 * View that represents picture item on a conversation screen.
 * It has public methods to set different picture item data and
 * to show/hide different message status items like {@link #sendingProgress}, {@link #notSentIcon} and {@link #messageReadIcon}.
 */
public class ConversationPictureOutgoingItemView extends AbstractConversationPictureItemView {

    private ProgressBar sendingProgress;
    private ImageView notSentIcon;
    private ImageView messageReadIcon;

    public ConversationPictureOutgoingItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.conversation_item_picture_layout_outgoing;
    }

    @Override
    protected void initAnimation() {
        super.initAnimation();

        // The three fields stay null until this lookup runs, so setMediaObject, setPictureViewsTag
        // and setMessageStatusItemsVisibility depend on initAnimation having run first.
        sendingProgress = (ProgressBar) findViewById(R.id.pb_media_sending);
        notSentIcon = (ImageView) findViewById(R.id.iv_media_not_sent);
        messageReadIcon = (ImageView) findViewById(R.id.iv_media_message_read);
    }

    @Override
    public void setMediaObject(String picturePath, long messageId, OnClickListener listener) {
        super.setMediaObject(picturePath, messageId, listener);

        // All indicators are reset to GONE here because setMessageStatusItemsVisibility only ever
        // makes items visible; without this reset, a view bound again would keep a badge from its
        // previous message.
        sendingProgress.setVisibility(View.GONE);
        notSentIcon.setVisibility(View.GONE);
        messageReadIcon.setVisibility(View.GONE);

        notSentIcon.setOnClickListener(listener);
        messageReadIcon.setOnClickListener(listener);
    }

    @Override
    public void setPictureViewsTag(PictureItemData itemData) {
        super.setPictureViewsTag(itemData);
        // Only the not-sent icon gets the item data under R.string.TAG_IMAGE_VIEW, so a click on
        // it can find the picture data; the read icon gets the listener but no tag.
        notSentIcon.setTag(R.string.TAG_IMAGE_VIEW, itemData);
    }

    /**
     * Show progress or badge.
     */
    public void setMessageStatusItemsVisibility(boolean showProgress, boolean showNotSent, boolean showRead) {
        // Progress wins over not-sent: with (true, true, false) only the progress bar shows. The
        // read icon is decided separately, so (true, true, true) shows progress and read while
        // not-sent stays GONE.
        if (showProgress) {
            sendingProgress.setVisibility(View.VISIBLE);
        } else if (showNotSent) {
            notSentIcon.setVisibility(View.VISIBLE);
        }

        if (showRead) {
            messageReadIcon.setVisibility(View.VISIBLE);
        }
    }
}
