package com.galvidex.textfree.call.inbox.viewmodel

import bsm.BsmInfo
import com.galvidex.textfree.call.inbox.viewmodel.actions.InboxAction
import inbox.InboxItem

/**
 * What the inbox screen and its listeners ask the view model to do. The reducer factory turns
 * some of them into a new state, the action factory into side effects.
 */
sealed class InboxIntent {
    /** Reload the inbox (on start and whenever the info bars change). */
    object Refresh : InboxIntent()

    /** The user pulled to refresh: fetch communications from the server. */
    object RefreshIntent : InboxIntent()

    /** The screen resumed. */
    object ResumeIntent : InboxIntent()

    /** The screen is shown: load what the inbox needs. */
    object LoadInboxIntent : InboxIntent()

    /** A long press on a row: enter bulk edit. */
    object BulkEditIntent : InboxIntent()

    /** Deleting [threadId] was cancelled: its row shows again. */
    data class ViewAppearedIntent(val threadId: Any?) : InboxIntent()

    /** The user confirmed deleting the conversation with local id [recordId]. */
    data class DeleteConversationIntent(val recordId: Long) : InboxIntent()

    /** A new unread count for the inbox. */
    data class ReducerIntent(val unreadCount: Int) : InboxIntent()

    /** The info bars loaded from the brand messages. */
    data class LoadedBsmsEvent(val infoItems: List<BsmInfo>) : InboxIntent()

    data class SelectionIntent(val isRefreshing: Boolean) : InboxIntent()

    /** Load the active info bars. */
    object ItemIntent : InboxIntent()

    /** A row was swiped away: ask to confirm deleting [item]. */
    data class ItemDeleteIntent(val item: InboxItem) : InboxIntent()

    /** The user confirmed deleting the brand with backend id [item]. */
    data class DeleteBsmItemIntent(val item: String) : InboxIntent()

    /** The user did [conversationId] with the info bar [deletedMessageBannerItem]. */
    data class ConversationLoadIntent(
        val conversationId: InboxAction,
        val deletedMessageBannerItem: BsmInfo,
    ) : InboxIntent()

    /** The inbox was seen: its notifications until now count as dismissed. */
    object RefreshDismissalIntent : InboxIntent()
}
