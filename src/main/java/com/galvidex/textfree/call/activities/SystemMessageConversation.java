/*
 * Shows a read-only conversation of system messages for one contact id taken from the intent,
 * loading rows through a ConversationLoader started with loader id 9. onCreate registers for codes
 * 3001 to 3003, and a success reply with any of them forces a reload. The cursor accessors read
 * fixed column indices: 1 is the conversation id, 2 the text, 3 the timestamp and 4 the media URL.
 * A non-empty column 4 makes a row media, and every message counts as incoming and already read.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galvidex.textfree.call.R;

import java.util.logging.Level;

import core.AppLogger;
import core.BuildInfo;
import core.ConversationLoader;
import core.ConversationManager;
import core.DataLoader;
import core.Ensure;
import core.MessageRouter;

/**
 * A conversation activity for service-related messages such as welcome
 * messages
 */
public class SystemMessageConversation extends AdvertisementConversation {

    /**
     * 0 when the intent has no "key_contact_id" extra; set in handleIntent and again from the
     * loader arguments.
     */
    private int contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerMessageListeners();

        // Must run before loadMessages, which copies contactId into the loader arguments.
        handleIntent(getIntent());

        loadMessages(false);
    }

    private void registerMessageListeners() {
        MessageRouter.getInstance().registerHandler(3002, this);
        MessageRouter.getInstance().registerHandler(3001, this);
        MessageRouter.getInstance().registerHandler(3003, this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        avatarView.setDefaultImageResId(R.drawable.pinger_logo_welcome);
        // A null URL leaves the default welcome image showing.
        avatarView.setImageUrl(null);

        contactId = intent.getIntExtra("key_contact_id", 0);
    }

    protected void loadMessages(boolean bForceReload) {
        Bundle args = new Bundle();
        args.putInt("key_contact_id", contactId);

        // Id 9 must match the case in onCreateLoader, which returns null for any other id.
        super.startLoader(9, args, bForceReload);
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
        case 3001:
        case 3002:
        case 3003:
            // Forces a reload so the new rows appear; the message still goes on to the base
            // handler.
            loadMessages(true);
            break;
        }

        return super.onSuccessMessage(msg);
    }

    @Override
    protected String getMediaUrl(Cursor cursor) {
        return cursor.getString(4);
    }

    @Override
    protected String getThumbnailUrl(Cursor cursor) {
        return null;
    }

    @Override
    protected String getMessageText(Cursor cursor) {
        return cursor.getString(2);
    }

    @Override
    protected boolean isUnread(Cursor cursor) {
        return false;
    }

    @Override
    protected long getTimestamp(Cursor cursor) {
        return cursor.getLong(3);
    }

    @Override
    protected boolean isOwnMessage(String from) {
        return false;
    }

    @Override
    protected void markAsRead(Cursor cursor) {
        String conversationId = cursor.getString(1);
        ConversationManager.getInstance().markRead(ConversationManager.getInstance().getConversation(conversationId), true, false);
    }

    @Override
    protected DataLoader<Cursor> onCreateLoader(int id, Bundle args) {
        DataLoader<Cursor> loader = null;
        switch (id) {
        case 9:
            // Null arguments give contactId 0.
            contactId = (args != null) ? args.getInt("key_contact_id") : 0;
            Ensure.check(BuildInfo.DEBUG && contactId != 0, "contactId is 0!!!");
            AppLogger.getLogger().log(Level.INFO, "AdvertisementConversation: contactId = " + contactId);
            loader = new ConversationLoader(this, contactId);
            break;
        default:
            Ensure.check(BuildInfo.DEBUG && false, "invalid loader id: " + id);
        }

        return loader;
    }

    @Override
    protected ContentType getContentType(Cursor cursor) {
        return !TextUtils.isEmpty(cursor.getString(4)) ? ContentType.MEDIA
                : ContentType.MESSAGE;
    }

}
