package com.galvidex.textfree.call.conversation.domain

import com.galvidex.textfree.call.conversation.VisibleConversationCache
import javax.inject.Inject

/** A closed conversation is no longer on screen. */
class ConversationClosedUseCase @Inject constructor(private val visibleConversationCache: VisibleConversationCache) {
    operator fun invoke() = visibleConversationCache.clear()
}
