package com.galvidex.textfree.call.inbox.viewmodel

import bsm.BsmInfo

/**
 * What the inbox screen shows besides its paged list: the count handed to the host's count
 * listener, the unread count, the info bars in display order and whether a refresh is running.
 */
data class InboxState(
    val count: Int = 0,
    val unreadCount: Int = 0,
    val infoItems: List<BsmInfo> = emptyList(),
    val isRefreshing: Boolean = false,
    val isInSelectionMode: Boolean = false,
    val isInfoBarHidden: Boolean = false,
)
