package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.textfree.call.R
import conversationitem.ReadState
import javax.inject.Inject
import um.StringProvider

/** Whether an item failed to send, and the text that says so. */
class ErrorSendingConverter @Inject constructor(private val stringProvider: StringProvider) {

    fun convert(readState: ReadState): Boolean = readState == ReadState.FAILED

    /** The error text of an item in [messageState]: none unless it failed (15). */
    fun convert(messageState: Int): String? =
        if (messageState == 15) stringProvider.getString(R.string.message_not_delivered) else null
}
