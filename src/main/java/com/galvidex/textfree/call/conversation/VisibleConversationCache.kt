package com.galvidex.textfree.call.conversation

import javax.inject.Inject
import javax.inject.Singleton

/** The conversation on screen (its mode, 2 a group's; its address and thread), while one is. */
@Singleton
class VisibleConversationCache @Inject constructor() {
    var mode: Int = -1
        private set
    var address: String? = null
        private set
    var threadId: Long = -1
        private set

    fun setVisibleConversation(mode: Int, address: String?, threadId: Long) {
        this.mode = mode
        this.address = address
        this.threadId = threadId
    }

    fun clear() = setVisibleConversation(-1, null, -1)
}
