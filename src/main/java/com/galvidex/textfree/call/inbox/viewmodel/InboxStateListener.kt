package com.galvidex.textfree.call.inbox.viewmodel

import kotlinx.coroutines.flow.StateFlow

/** Where the inbox screen reads the view model's state from. */
interface InboxStateListener {
    val state: StateFlow<InboxState>
}
