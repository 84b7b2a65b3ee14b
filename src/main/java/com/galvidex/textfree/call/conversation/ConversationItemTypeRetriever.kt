package com.galvidex.textfree.call.conversation

import chat.MessageDirection
import javax.inject.Inject

/**
 * The kind of row an item of [method] (1 a text, 2 a call, 3 a missed call, 4 a voicemail) takes:
 * 0 a received text, 1 a sent text, 3 and 6 a group's received and sent text (message type 5),
 * 9 a received or missed call, 2 a call made, 5 a voicemail; -1 for any other method.
 */
class ConversationItemTypeRetriever @Inject constructor() {
    fun getItemType(method: Int, direction: MessageDirection, groupType: Int): Int = when (method) {
        1 -> when {
            groupType == 5 -> if (direction == MessageDirection.OUT) 6 else 3
            direction == MessageDirection.OUT -> 1
            else -> 0
        }
        2, 3 -> if (direction == MessageDirection.OUT) 2 else 9
        4 -> 5
        else -> -1
    }
}
