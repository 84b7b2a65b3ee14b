package com.galvidex.textfree.call.inbox.viewmodel

import bsm.BsmInfo

/**
 * What the inbox screen and its listeners ask the view model to do. The reducer factory turns
 * some of them into a new state, the action factory into side effects.
 */
sealed class InboxIntent {
    /** A new unread count for the inbox. */
    data class ReducerIntent(val unreadCount: Int) : InboxIntent()

    /** The info bars loaded from the brand messages. */
    data class LoadedBsmsEvent(val infoItems: List<BsmInfo>) : InboxIntent()

    data class SelectionIntent(val isRefreshing: Boolean) : InboxIntent()
}
