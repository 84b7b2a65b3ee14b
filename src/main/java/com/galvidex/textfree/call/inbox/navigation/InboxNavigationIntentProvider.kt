/*
 * Builds the intents that open an inbox row's screen. Thread rows go to an activity named by a
 * class-name string, carrying the thread id and address as extras; brand rows go to
 * BSMConversation, carrying the item's name and id under that activity's own keys.
 */
package com.galvidex.textfree.call.inbox.navigation

import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.activities.BSMConversation
import inbox.ConversationInboxItem
import inbox.InboxTextItem
import javax.inject.Inject

/**
 * The screens the inbox's rows open: a thread's conversation, or a brand's messages.
 */
class InboxNavigationIntentProvider @Inject constructor() {

    /** The conversation screen of the thread. */
    fun callIntent(context: Context, item: ConversationInboxItem): Intent =
        Intent().setClassName(context, CONVERSATION_ACTIVITY)
            .putExtra(KEY_THREAD_ID, item.threadId)
            .putExtra(KEY_ADDRESS, item.address)

    /**
     * Starts from callIntent, so the result carries thread_id and address as well as group_id.
     */
    fun groupCallIntent(context: Context, item: ConversationInboxItem): Intent =
        callIntent(context, item).putExtra(KEY_GROUP_ID, item.groupId)

    fun textIntent(context: Context, item: InboxTextItem): Intent =
        Intent(context, BSMConversation::class.java)
            .putExtra(BSMConversation.KEY_TITLE, item.name)
            .putExtra(BSMConversation.KEY_THREAD_ID, item.itemId)

    private companion object {
        // Held as a string, so the compiler does not check that this activity exists.
        const val CONVERSATION_ACTIVITY = "com.galvidex.textfree.call.activities.ConversationActivity"
        const val KEY_THREAD_ID = "thread_id"
        const val KEY_ADDRESS = "address"
        const val KEY_GROUP_ID = "group_id"
    }
}
